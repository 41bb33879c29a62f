/*
 * Drives whole skirmishes through a simulated Android device. play() builds the seeded map, swaps
 * in a sprite batch and fonts that log every draw into drawn, and lets the planets fade in. Each
 * test then taps, pinches, drags and presses keys, and checks the input handler, planets, ships
 * and the logged frame. Game time advances only through step, which calls GameScreen.update
 * directly in 0.03 s steps, while device frames run input and rendering. The tap helpers always
 * spend 0.3 s first, so two consecutive helper taps never form a double tap.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import building.MainBuilding;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;

import cyvimex.app.LevelLoadingData;
import cyvimex.app.QuickGameLoadingData;

import input.HUD;
import input.InputHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import map.MapGenerator;

import objective.ObjectiveManager;
import objective.SurviveObjective;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import persistence.GameStatePersistence;

import planet.BuildingSite;
import planet.Explosion;
import planet.Planet;
import planet.PlanetManager;
import planet.Rock;

import player.SupplyCap;

import rocket.Rocket;

import spaceship.SpaceShip;
import spaceship.SpaceShipManager;
import spaceship.Target;

import support.Player;

import travel.TravelManager;

import utils.StackSpriteBatch;

/**
 * Plays skirmishes on the map of seed 2 (MapGenerator, small, two computer players), by planet index:
 * 0 the player's base at 0/0 (medium, average speed, weak attack, 3 sites, 2 towers); 1 free (slow,
 * medium attack) next to 0 and 6; 2 free next to 0, 3 and 4; 3 free; 4 free, hidden, next to 2, 3
 * and 5; 5 nation 2's, hidden; 6 nation 1's, next to 0. At the start zoom (5.5) on 800x480 all but
 * 5 are on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/**
	 * Set by play(). The savegame-timer and damaged-savegame tests make their own player and game
	 * and leave pm and ih unset.
	 */
	private Player player;
	private GameScreen game;
	private PlanetManager pm;
	private InputHandler ih;
	/** What the last frame drew: "texture alpha" (HUD buttons, planets), "texture regionY" (lanes), "gui/bar.png width", texts. */
	private final List<String> drawn = new ArrayList<String>();

	/**
	 * Starts a skirmish from the main menu, then puts the same kind of skirmish on the map of seed
	 * 2 in its place (Play draws a random seed), and lets the planets near the player's fade in.
	 */
	private void play() throws Exception {
		player = new Player(800, 480);
		player.tap("Play Skirmish");
		player.tap("Play");
		assertTrue(player.screen() instanceof GameScreen);
		game = new GameScreen(player.actionResolver(), new QuickGameLoadingData(2, MapGenerator.Size.SMALL, 2, false, false));
		player.show(game);
		// The app's sprite batch is swapped for one that logs each draw: the rotating Texture draw
		// logs the current alpha, the source-rectangle draw logs srcW (used for bar widths), and
		// the TextureRegion draw logs regionY. Every call still goes on to draw.
		Player.set(player.device.activity.getApplicationListener(), "sb", new StackSpriteBatch() {
			@Override
			public void draw(Texture t, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float r, int srcX, int srcY, int srcW, int srcH, boolean fx, boolean fy) {
				drawn.add(name(t) + " " + getColor().a);
				super.draw(t, x, y, ox, oy, w, h, sx, sy, r, srcX, srcY, srcW, srcH, fx, fy);
			}

			@Override
			public void draw(Texture t, float x, float y, float w, float h, int srcX, int srcY, int srcW, int srcH, boolean fx, boolean fy) {
				drawn.add(name(t) + " " + srcW);
				super.draw(t, x, y, w, h, srcX, srcY, srcW, srcH, fx, fy);
			}

			@Override
			public void draw(TextureRegion t, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float r) {
				drawn.add(name(t.getTexture()) + " " + t.getRegionY());
				super.draw(t, x, y, ox, oy, w, h, sx, sy, r);
			}
		});
		HUD hud = Player.get(game, "hud");
		// The HUD's fonts are swapped for ones that log each text they draw, loaded with y
		// flipped.
		Player.set(hud, "fontBig", font(20));
		Player.set(hud, "fontSmall", font(15));
		pm = Player.get(game, "pm");
		ih = Player.get(game, "ih");
		step(1.1f);
	}

	private static String name(Texture t) {
		// Every texture drawn must come from a file, since the cast fails otherwise; its path
		// names it in the log.
		return ((FileTextureData) t.getTextureData()).getFileHandle().path();
	}

	private BitmapFont font(int size) {
		return new BitmapFont(Gdx.files.internal("fonts/gillSans" + size + ".fnt"), true) {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
				drawn.add(text.toString());
				return super.draw(batch, text, x, y);
			}
		};
	}

	private Planet planet(int i) {
		return pm.planets.get(i);
	}

	private Camera camera() {
		return Player.get(game, "camera");
	}

	private float runtime() {
		return Player.<Float>get(game, "runtime");
	}

	/** Lets game time pass in steps of 0.03 s. */
	private void step(float seconds) {
		// The count is seconds/0.03 rounded up: 1.1 s gives 36.67, so 37 updates, about 1.11 s of
		// game time.
		for (int i = 0; i < seconds / 0.03f; i++) {
			game.update(0.03f);
		}
	}

	private List<String> frame() {
		// Returns the shared drawn list itself, cleared first, so a list kept from an earlier
		// frame() call afterwards shows only the latest frame.
		drawn.clear();
		player.device.frame();
		return drawn;
	}

	/** 0.3 s of game time, so that this is no double tap, then a tap. */
	private void tap(float x, float y) {
		step(0.3f);
		player.device.tap(x, y);
	}

	private void tap(Planet p) {
		Vector2 s = camera().convertToScreenPosition(p.position);
		tap(s.x, s.y);
	}

	/** Taps the HUD button drawn at HUD's offset y in the left or the right column. */
	private void button(boolean right, int y) {
		int w = Gdx.graphics.getWidth();
		// x is the middle of the left or right HUD column. y turns the HUD's offset, counted up
		// from the bottom edge, into a screen y counted down from the top, then moves it by half
		// of CANCEL_Y.
		tap(right ? w - HUD.BUTTON_WIDTH / 2 : HUD.BUTTON_WIDTH / 2, Gdx.graphics.getHeight() - y + HUD.CANCEL_Y / 2);
	}

	private static final boolean LEFT = false, RIGHT = true;

	private void key(int code, boolean down) {
		// The key goes through the Android view as the system would send it, and the frame lets
		// the game's input processing receive it.
		player.device.graphics.getView().dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code));
		player.device.frame();
	}

	/** One touch event of fingers at the given x on the middle line, then a frame. */
	private void fingers(int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids run 0, 1 and so on in argument order, so finger i keeps its id across
			// all the events of a pinch.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 240;
		}
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now. The remaining arguments give no meta state, no
		// buttons, a precision of 1, device 0, no edge flags, source 0 and no flags.
		player.device.graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		player.device.frame();
	}

	/** Two fingers go down at a0 and a1, move to b0 and b1 and go up. */
	private void pinch(float a0, float a1, float b0, float b1) {
		// The second finger's pointer index, 1, goes into the action's index bits, which
		// POINTER_DOWN and POINTER_UP need in order to say which finger changed.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(MotionEvent.ACTION_DOWN, a0);
		fingers(MotionEvent.ACTION_POINTER_DOWN | second, a0, a1);
		fingers(MotionEvent.ACTION_MOVE, b0, b1);
		// The fingers lift in reverse order: the second finger first, then the first at its new
		// place.
		fingers(MotionEvent.ACTION_POINTER_UP | second, b0, b1);
		fingers(MotionEvent.ACTION_UP, b0);
	}

	@Test
	public void oneFingerDragsTwoFingersAndWSZoomWithinTheMapsBounds() throws Exception {
		play();
		Camera camera = camera();
		List<String> drawn = frame();
		// Every frame begins with a thousand background draws at full alpha, so the HUD and planet
		// entries start at index 1000.
		assertEquals("the background planets first", Collections.nCopies(1000, "bg01.png 1.0"), drawn.subList(0, 1000));

		player.device.touchDown(400, 240);
		player.device.touchDrag(300, 200);
		player.device.touchUp(300, 200);
		// The world moves with the finger. The base at 0/0 starts in the middle of 800x480, at
		// 400,240, and a drag by -100,-40 leaves it at 300,200.
		Vector2 base = camera.convertToScreenPosition(planet(0).position);
		assertEquals(300, base.x, 0.01f);
		assertEquals(200, base.y, 0.01f);
		assertNull("a drag is no tap", ih.selectedPlanet);

		pinch(300, 500, 200, 600);
		// The fingers start 200 apart and end 400 apart; 5.5 times (1 - 200/700) is about 3.93.
		assertEquals("spreading zooms in", 5.5f * (1 - 200 / 700f), camera.getZoomFactor(), 0.001f);
		pinch(200, 600, 300, 500);
		float z = camera.getZoomFactor();
		// The reverse pinch multiplies by 9/7, so a pinch and its reverse don't cancel: 3.93 times
		// 9/7 is about 5.05.
		assertEquals(5.5f * 5 / 7 * 9 / 7, z, 0.001f);
		player.device.key(KeyEvent.KEYCODE_W);
		// W multiplies the zoom factor by 0.99 and S by 1.01, so one press of each leaves 0.9999
		// of it.
		assertEquals("W zooms in", z * 0.99f, camera.getZoomFactor(), 0.001f);
		player.device.key(KeyEvent.KEYCODE_S);
		assertEquals(z * 0.99f * 1.01f, camera.getZoomFactor(), 0.001f);
		for (int i = 0; i < 2; i++) {
			pinch(390, 410, 100, 700);
		}
		// Repeated pinches end exactly on the bound, never past it, and the reversed pinches do
		// the same at the other bound.
		assertEquals(Camera.MAX_ZOOMFACTOR, camera.getZoomFactor(), 0);
		for (int i = 0; i < 3; i++) {
			pinch(100, 700, 390, 410);
		}
		assertEquals(Camera.MIN_ZOOMFACTOR, camera.getZoomFactor(), 0);
		tap(planet(0));
		step(0.3f);
		// The first finger stays at 400 while the second moves from 500 to 650. Lifting the first
		// finger must not count as a tap, so planet 0 stays selected.
		pinch(400, 500, 400, 650);
		assertSame("the finger that held still in a pinch taps nothing when lifted", planet(0), ih.selectedPlanet);

		// Each drag pulls the view far toward one corner; after five drags the camera sits clamped
		// at the map's bounds.
		for (int i = 0; i < 5; i++) {
			player.device.touchDown(100, 50);
			player.device.touchDrag(700, 450);
			player.device.touchUp(700, 450);
		}
		// planet 4 lies farthest left and up; the view's middle stops 100 past it
		assertEquals(planet(4).position.x - 100, camera.getPosition().x, 0.01f);
		assertEquals(planet(5).position.y - 100, camera.getPosition().y, 0.01f);
	}

	@Test
	public void aTapSelectsAVisiblePlanetAndTheHudShowsItsSpeedAndAttack() throws Exception {
		play();
		tap(planet(1));
		assertSame(planet(1), ih.selectedPlanet);
		List<String> drawn = frame();
		// After the speed and attack labels come the icons and bars: the medium hull with bar
		// width 20, then the slow pilot with bar width 8. Nothing is drawn after them.
		assertEquals(List.of("speed", "attack", "hullMedium.png 64", "gui/bar.png 20", "pilotSlow.png 64", "gui/bar.png 8"), drawn.subList(drawn.indexOf("speed"), drawn.size()));
		tap(400, 400);
		assertNull("empty space", ih.selectedPlanet);
		// With nothing selected, the HUD shows the supply, 15 of 15, and its top background
		// instead.
		assertTrue(frame().containsAll(List.of("15/15", "gui/bgTop.png 128")));
		// drawn is the list that frame() just refilled, so this checks the frame with nothing
		// selected.
		assertFalse(drawn.contains("speed"));

		// Planet 0 is selected first, so the null afterwards shows that tapping the hidden planet
		// 4 clears a selection rather than finding none.
		tap(planet(0));
		tap(planet(4));
		assertNull("a hidden planet", ih.selectedPlanet);
		assertEquals(0, planet(4).visibility, 0);
	}

	/**
	 * Building kills ships instead of removing them at once, so a cost shows up as ships with a
	 * die timer set.
	 */
	private static int dying(List<SpaceShip> ships) {
		int n = 0;
		for (SpaceShip s : ships) {
			n += s.dieTimer != null ? 1 : 0;
		}
		return n;
	}

	@Test
	public void buildingCostsShipsAndRoomAndAnImpossibleButtonIsFadedAndDoesNothing() throws Exception {
		play();
		Planet base = planet(0), free = planet(2);
		tap(free);
		// A free planet with none of the player's ships shows the main-building button at half
		// alpha, and tapping that button builds nothing.
		assertTrue(frame().contains("gui/btnBuildMain.png 0.5"));
		button(LEFT, HUD.BUILD_MAIN_Y);
		assertTrue("no ships there", free.isUnoccupied());

		tap(base);
		// The base has three sites and two towers. Both build buttons are lit, destroying a house
		// is faded because there is no house, and destroying a tower is lit.
		assertTrue(frame().containsAll(List.of("gui/btnBuildHouse.png 1.0", "gui/btnBuildTower.png 1.0", "gui/btnDestroyHouse.png 0.5", "gui/btnDestroyTower.png 1.0")));
		List<SpaceShip> ships = base.getAllShips(0);
		button(LEFT, HUD.BUILD_HOUSE_Y);
		assertEquals(1, base.getNumHouses());
		// A house costs five ships, which start dying.
		assertEquals(5, dying(ships));
		// With the house, all three of the base's sites are taken, so both build buttons fade and
		// the destroy-house button lights up.
		assertTrue(frame().containsAll(List.of("gui/btnBuildHouse.png 0.5", "gui/btnBuildTower.png 0.5", "gui/btnDestroyHouse.png 1.0")));
		button(LEFT, HUD.BUILD_TOWER_Y);
		// A faded button does nothing: there are still two towers and still only the five dying
		// ships.
		assertEquals("no free site", 2, base.getNumTowers());
		assertEquals(5, dying(ships));
		button(LEFT, HUD.DESTROY_HOUSE_Y);
		assertEquals(0, base.getNumHouses());

		button(RIGHT, HUD.SEND_ALL_Y);
		tap(free);
		// All ships are sent to planet 2; after 20 s they are there and enable its main-building
		// button.
		step(20);
		tap(free);
		assertTrue(frame().contains("gui/btnBuildMain.png 1.0"));
		ships = free.getAllShips(0);
		button(LEFT, HUD.BUILD_MAIN_Y);
		assertTrue(free.isOccupiedByMe(0));
		// The main building costs Rock.COST of the ships present there.
		assertEquals(Rock.COST, dying(ships));

		step(6);
		tap(base);
		// Destroying a tower frees a site, and building the tower again costs five ships, like a
		// house.
		button(LEFT, HUD.DESTROY_TOWER_Y);
		assertEquals(1, base.getNumTowers());
		ships = base.getAllShips(0);
		button(LEFT, HUD.BUILD_TOWER_Y);
		assertEquals(2, base.getNumTowers());
		assertEquals(5, dying(ships));
	}

	@Test
	public void allTenOrFiveShipsGoWhereTheNextTapSendsThem() throws Exception {
		play();
		Planet base = planet(0), target = planet(2);
		tap(base);
		button(RIGHT, HUD.SEND_FIVE_Y);
		// While ships are chosen, the HUD asks for a target and shows a cancel button.
		List<SpaceShip> five = ih.selectedShips;
		assertEquals(5, five.size());
		assertTrue(frame().containsAll(List.of("Move 5 ships to...", "gui/btnCancel.png 1.0")));
		tap(400, 400);
		tap(planet(4));
		// Taps on empty space or on a hidden planet keep the same list of chosen ships.
		assertSame("neither empty space nor a hidden planet takes them", five, ih.selectedShips);
		tap(target);
		assertNull(ih.selectedShips);
		for (SpaceShip s : five) {
			// Planet 2 is next to the base, so each sent ship's path is only the target.
			assertEquals(List.of(target), s.path);
		}

		button(RIGHT, HUD.SEND_TEN_Y);
		assertEquals(10, ih.selectedShips.size());
		for (SpaceShip s : ih.selectedShips) {
			// The five ships already on their way are passed over while ships without a path
			// remain.
			assertFalse("those without a path first", s.hasPath());
		}
		button(RIGHT, HUD.CANCEL_Y);
		assertNull(ih.selectedShips);
		// Cancel drops the chosen ships but keeps the planet selected.
		assertSame(base, ih.selectedPlanet);
		button(RIGHT, HUD.SEND_ALL_Y);
		assertEquals(base.getAllShips(0), ih.selectedShips);
		button(RIGHT, HUD.CANCEL_Y);

		Vector2 s = camera().convertToScreenPosition(base.position);
		// Two taps with no game time between them form a double tap, which chooses all of the
		// planet's ships, as the All button does.
		player.device.tap(s.x, s.y);
		player.device.tap(s.x, s.y);
		assertEquals("a double tap", base.getAllShips(0), ih.selectedShips);
		step(10);
		// The later selections were cancelled or left unsent, so the target holds exactly the five
		// ships sent earlier.
		assertEquals(5, target.getNumShips(0));
	}

	/** The ships built since, at least one. */
	private static List<SpaceShip> newShips(Set<SpaceShip> old, List<SpaceShip> ships) {
		// Ships present now that were not in the old snapshot; at least one must have been built
		// during the wait.
		List<SpaceShip> built = new ArrayList<SpaceShip>(ships);
		built.removeAll(old);
		assertFalse(built.isEmpty());
		return built;
	}

	@Test
	public void callMakesAPlanetTheRallyPointOfNewShipsUntilStopped() throws Exception {
		play();
		Planet base = planet(0), rally = planet(2);
		TravelManager tm = Player.get(game, "tm");
		List<SpaceShip> ships = Player.<SpaceShipManager>get(game, "ssm").ships[0];
		tap(base);
		// The house's five dying ships leave room under the supply cap, so the base builds new
		// ships during the waits.
		button(LEFT, HUD.BUILD_HOUSE_Y);
		tap(rally);
		assertTrue(frame().contains("gui/btnCall.png 1.0"));
		// No rally marker is drawn before a call.
		assertFalse(drawn.contains("rally.png 0"));
		button(RIGHT, HUD.CALL_Y);
		assertSame(rally, tm.getCallPlanet());
		// While the call holds, the button becomes cancel-call, the call icon shows at full alpha,
		// and rally.png is drawn from region y 0.
		assertTrue(frame().containsAll(List.of("gui/btnCancelCall.png 1.0", "call.png 1.0", "rally.png 0")));

		Set<SpaceShip> old = new HashSet<SpaceShip>(ships);
		step(6.5f);
		for (SpaceShip s : newShips(old, ships)) {
			// Each new ship either already sits on the rally planet or has it on its path.
			assertTrue(s.planet == rally || s.path.contains(rally));
		}
		// The same button now stops the call.
		button(RIGHT, HUD.CALL_Y);
		assertNull(tm.getCallPlanet());
		assertTrue(frame().contains("gui/btnCall.png 1.0"));
		assertFalse(drawn.contains("rally.png 0") || drawn.contains("call.png 1.0"));
		old = new HashSet<SpaceShip>(ships);
		step(5.2f);
		for (SpaceShip s : newShips(old, ships)) {
			// Without a call, new ships stay at the base with no path.
			assertTrue(s.planet == base && !s.hasPath());
		}
	}

	@Test
	public void holdingTheForwardButtonOrFRunsTheGameThreeTimesAsFast() throws Exception {
		play();
		// The forward button near the top-left corner, where the touches below land, is logged
		// with srcW 128.
		assertTrue(frame().contains("gui/btnForward.png 128"));
		player.device.touchDown(60, 30);
		float t = runtime();
		game.update(1);
		// update caps the frame time at 0.03 s, so update(1) adds 0.03 normally and three times
		// that, 0.09, while forward is held.
		assertEquals("at most 0.03 s a frame, three times", 0.09f, runtime() - t, 0.0001f);
		player.device.touchUp(60, 30);
		t = runtime();
		game.update(1);
		assertEquals(0.03f, runtime() - t, 0.0001f);

		// Holding F does the same, and releasing F clears fastForward.
		key(KeyEvent.KEYCODE_F, true);
		t = runtime();
		game.update(1);
		assertEquals(0.09f, runtime() - t, 0.0001f);
		key(KeyEvent.KEYCODE_F, false);
		assertFalse(ih.fastForward);

		tap(planet(0));
		player.device.touchDown(60, 30);
		// With a planet selected, the touch at 60,30 doesn't start fast forward.
		assertFalse("no >> while a planet is selected", ih.fastForward);
	}

	@Test
	public void towersFillTheSupplyComputersExpandAndAttackShipsFightBuildingsFallTheTimerCountsDownAndThePlayerLoses() throws Exception {
		play();
		SupplyCap cap = Player.get(game, "supplyCap");
		tap(planet(0));
		button(LEFT, HUD.BUILD_HOUSE_Y);
		tap(400, 400);
		// a survive objective added as MapHandler adds a level's
		Player.<ObjectiveManager>get(game, "om").addObjective(new SurviveObjective(125));
		game.update(0.03f);
		assertTrue(frame().contains("02:04"));
		step(24);
		// After 24 more seconds the house has raised the supply to 18 of 18, and 125 - 24.03,
		// about 100.97, shows as 01:40.
		assertTrue(frame().containsAll(List.of("18/18", "01:40")));

		boolean rockets = false, expanded = false, attacked = false, fell = false, lost = false;
		List<SpaceShip> ships = Player.<SpaceShipManager>get(game, "ssm").ships[0];
		Set<SpaceShip> old = new HashSet<SpaceShip>(ships);
		// 10000 updates of 0.03 s are 300 s of game time. Each flag latches once its event has
		// happened at any step.
		for (int i = 0; i < 10000; i++) {
			boolean full = cap.isSupplyBlocked[0];
			lost |= game.update(0.03f) instanceof SkirmishFailedScreen;
			// If the supply was blocked before a step, that step may add no ship, so old must
			// still hold every ship.
			assertTrue("no ship beyond the cap", old.containsAll(ships) || !full);
			old.addAll(ships);
			for (Planet p : pm.planets) {
				rockets |= !p.getRockets().isEmpty();
				// Expansion means nation 1 or 2 owning a planet other than their starting planets,
				// 5 and 6.
				expanded |= p != planet(5) && p != planet(6) && p.getNationID() > 0 && p.getNationID() < 3;
				attacked |= p == planet(0) && p.enemyShipsPresent(0);
			}
			fell |= planet(0).isUnoccupied();
		}
		assertTrue(rockets && expanded && attacked && fell && lost);
		// Once the game is lost, no mm:ss text is drawn any more, and every planet is hidden.
		assertFalse("the timer ran out", frame().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
		for (Planet p : pm.planets) {
			assertEquals("gone from view", 0, p.visibility, 0);
		}
	}

	private boolean paused() {
		return Player.<Boolean>get(game, "paused");
	}

	/** Answers the question just asked (Yes or No) and lets the answer take effect. */
	private void answer(String question, boolean yes) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails if the latest dialog asks something else, so the wrong dialog is never answered.
		assertEquals(question, shadowOf(d).getMessage());
		// performClick runs the button's handler, and the frame lets the answer change the screen.
		d.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		player.device.frame();
	}

	@Test
	public void backMenuPOrEscapePauseAndThePauseMenuResumesSavesRestartsAndGivesUp() throws Exception {
		play();
		player.device.key(KeyEvent.KEYCODE_BACK);
		// Back pauses the game, as P, Menu and Escape do below, and the pause menu shows PAUSED.
		assertTrue(paused() && player.labels().contains("PAUSED"));
		float t = runtime();
		game.update(1);
		// While the game is paused, update adds no runtime.
		assertEquals("time stands still", t, runtime(), 0);
		player.tap("RESUME");
		assertFalse(paused());

		player.device.key(KeyEvent.KEYCODE_P);
		player.tap("SAVE");
		// Saving from the pause menu shows a toast, writes the quick savegame and resumes play.
		assertEquals("Saved...", ShadowToast.getTextOfLatestToast());
		assertTrue(GameStatePersistence.hasQuickSavegame());
		assertFalse(paused());

		player.device.key(KeyEvent.KEYCODE_MENU);
		player.tap("RESTART");
		answer("Are you sure you want to restart?", false);
		// Answering No keeps the very same game.
		assertSame(game, player.screen());
		player.tap("RESTART");
		answer("Are you sure you want to restart?", true);
		GameScreen fresh = (GameScreen) player.screen();
		assertNotSame(game, fresh);
		assertEquals(0, Player.<Float>get(fresh, "runtime"), 0);
		PlanetManager freshPlanets = Player.get(fresh, "pm");
		// pm still belongs to the old game, so planet(i) reads the old positions. All seven
		// planets must lie where they did, and the base must be back to 15 ships.
		for (int i = 0; i < 7; i++) {
			assertEquals(planet(i).position, freshPlanets.planets.get(i).position);
		}
		assertEquals(15, freshPlanets.planets.get(0).getNumShips(0));

		// From here on, paused() reads the new game.
		game = fresh;
		player.device.key(KeyEvent.KEYCODE_ESCAPE);
		assertTrue(paused());
		player.tap("EXIT / GIVE UP");
		answer("Are you sure you want to give up?", true);
		assertTrue(player.screen() instanceof MainMenuScreen);
	}

	/** What a savegame keeps of a game, one line each: planets and their rockets, ships, call planet, camera and time. */
	private static String state(GameScreen g) {
		// state is compared as one string between a saved game and its loaded copy, so it lists
		// only what the savegame must restore.
		StringBuilder b = new StringBuilder();
		for (Planet p : Player.<PlanetManager>get(g, "pm").planets) {
			b.append("planet ").append(p.getID()).append(" seed ").append(p.seed).append(p.position).append(p.size).append(p.speed).append(p.attack)
					.append(" nation ").append(p.getNationID()).append(" health ").append(p.mainBuilding == null ? "-" : p.mainBuilding.hitpoints)
					.append(" houses ").append(p.getNumHouses()).append(" towers ").append(p.getNumTowers()).append('\n');
			for (Rocket r : p.getRockets()) {
				if (!r.isDead) {
					// the save leaves out dead and dying ships: a rocket after one loads without a target
					Target t = Player.get(r, "target");
					// A target that is null, dead or dying is written as -1, since the loaded
					// rocket won't have it.
					boolean gone = t == null || t.isDead() || t instanceof SpaceShip && ((SpaceShip) t).dieTimer != null;
					b.append("rocket ").append(r.position).append(r.direction.d).append(r.ttl.time).append(" at ").append(gone ? -1 : t.getID()).append('\n');
				}
			}
		}
		for (List<SpaceShip> ships : Player.<SpaceShipManager>get(g, "ssm").ships) {
			for (SpaceShip s : ships) {
				// Dying ships are left out, because the save drops them.
				if (s.dieTimer == null) {
					b.append("ship ").append(s.getID()).append(" nation ").append(s.nationID).append(s.position).append(s.hitpoints)
							.append(" on ").append(s.planet == null ? "-" : s.planet.getID()).append(" path");
					for (Planet p : s.path == null ? List.<Planet>of() : s.path) {
						b.append(' ').append(p.getID());
					}
					b.append('\n');
				}
			}
		}
		Planet call = Player.<TravelManager>get(g, "tm").getCallPlanet();
		Camera c = Player.get(g, "camera");
		return b.append("call ").append(call == null ? "-" : call.getID()).append(" camera ").append(c.getPosition()).append(c.getZoomFactor())
				.append(" time ").append(Player.<Float>get(g, "runtime")).toString();
	}

	@Test
	public void aGameSavedInPlayLoadsWithTheSamePlanetsShipsRocketsCallCameraAndTime() throws Exception {
		play();
		tap(planet(0));
		button(LEFT, HUD.BUILD_HOUSE_Y);
		// Ten ships head for enemy planet 6, so ships between planets and rockets are part of the
		// saved state. Planet 1 then gets the call.
		button(RIGHT, HUD.SEND_TEN_Y);
		tap(planet(6));
		tap(planet(1));
		button(RIGHT, HUD.CALL_Y);
		player.device.touchDown(400, 240);
		player.device.touchDrag(380, 250);
		player.device.touchUp(380, 250);
		player.device.key(KeyEvent.KEYCODE_W);
		// Nine seconds let the ships get under way and the rockets fly. Back pauses the game, so
		// nothing moves between reading the state and saving.
		step(9);
		player.device.key(KeyEvent.KEYCODE_BACK);
		String saved = state(game);
		// The first sites of planets 0 and 1 must face different ways, so sites are not the same
		// on every planet.
		assertNotEquals("each planet has its own sites", planet(0).getSites()[0].direction, planet(1).getSites()[0].direction, 0);
		// The saved state must hold a rocket, a ship between planets ("on -") and the house.
		assertTrue(saved, saved.contains("rocket") && saved.contains("on - path") && saved.contains("houses 1"));
		player.tap("SAVE");

		player.device.key(KeyEvent.KEYCODE_BACK);
		player.tap("EXIT / GIVE UP");
		answer("Are you sure you want to give up?", true);
		player.device.frame();
		player.tap("Play Skirmish");
		// Play Skirmish offers the quick savegame, and Yes loads it instead of a new map.
		answer("A skirmish savegame exists! Load savegame?", true);
		GameScreen loaded = (GameScreen) player.screen();
		assertEquals(saved, state(loaded));
		player.device.frames(2);
		// Two more frames must leave the loaded game on screen, with the computer players'
		// objectives in place.
		assertSame("the computer players' objectives are back", loaded, player.screen());
	}

	@Test
	public void aLevelLoadedFromItsSavegameCountsItsSurviveTimerOnFromTheSavedTime() throws Exception {
		player = new Player(800, 480);
		// Level index 2 is built fresh; its loaded copy is built with the load flag set after
		// save().
		game = new GameScreen(player.actionResolver(), new LevelLoadingData(2, false));
		player.show(game);
		step(20);
		player.save();
		GameScreen loaded = new GameScreen(player.actionResolver(), new LevelLoadingData(2, true));
		float saved = Player.get(loaded, "runtime");
		assertEquals(20, saved, 0.5f);
		// The level's survive objective lasts 90 s. Loaded at about 20 s, its timer must hold the
		// rest, about 70 s.
		assertEquals("the level's 90 s less the saved time", 90 - saved, Player.<Float>get(Player.get(loaded, "om"), "timer"), 0.01f);
	}

	@Test
	public void aDamagedOrMissingSavegameDoesNotCrashTheGame() throws Exception {
		player = new Player(800, 480);
		// A truncated XML file is written under the quick savegame's name.
		Gdx.files.external(".CyviMex/quick").writeString("<save time=", false);
		player.tap("Play Skirmish");
		answer("A skirmish savegame exists! Load savegame?", true);
		player.device.frames(3);
		// The broken save neither closes the activity nor stays on storage.
		assertFalse(player.device.activity.isFinishing());
		assertFalse("and gone", GameStatePersistence.hasQuickSavegame());
		// With the savegame gone, a game built with its last flag set still builds and takes a
		// step without throwing.
		new GameScreen(player.actionResolver(), new QuickGameLoadingData(2, MapGenerator.Size.SMALL, 2, false, true)).update(0.03f);
	}

	@Test
	public void erasingTheComputerPlayersBlowsUpTheirBuildingsWinsAndDeletesTheSavegame() throws Exception {
		play();
		player.device.key(KeyEvent.KEYCODE_P);
		// A quick savegame is written first, so its deletion on winning can be seen.
		player.tap("SAVE");
		for (int n = 1; n <= 2; n++) {
			for (SpaceShip s : Player.<SpaceShipManager>get(game, "ssm").ships[n]) {
				// All computer ships are killed and both computer main buildings destroyed, which
				// erases nations 1 and 2 within one frame.
				s.die(false);
			}
		}
		Planet p = planet(6);
		int buildings = p.getNumHouses() + p.getNumTowers();
		planet(5).mainBuilding.hurt(MainBuilding.MAX_HITPOINTS);
		p.mainBuilding.hurt(MainBuilding.MAX_HITPOINTS);
		player.device.frame();
		assertTrue(player.screen() instanceof SkirmishFinishedScreen);
		assertFalse(GameStatePersistence.hasQuickSavegame());
		for (Explosion e : p.explosions) {
			// Building explosions have size 20 and must sit on the planet's rim in a site's
			// direction, at x - sin(d)·radius, y - cos(d)·radius. Explosions of other sizes pass
			// without this check.
			boolean atSite = e.size != 20;
			for (BuildingSite bs : p.getSites()) {
				atSite |= e.position.dst(p.position.x - (float) Math.sin(bs.direction) * p.radius, p.position.y - (float) Math.cos(bs.direction) * p.radius) < 0.01f;
			}
			assertTrue("the buildings explode where they stood", atSite);
			// Each size-20 explosion takes one building off the count, which must reach exactly
			// zero.
			buildings -= e.size == 20 ? 1 : 0;
		}
		assertEquals(0, buildings);
		Explosion e = p.explosions.get(0);
		ParticleEmitter smoke = Player.<ParticleEffect>get(e, "effect").getEmitters().first();
		e.update(0.03f);
		float width = smoke.getBoundingBox().getWidth();
		e.update(0.3f);
		// The smoke emitter's bounding box must widen between 0.03 s and 0.33 s of the effect.
		assertTrue("the smoke spreads", smoke.getBoundingBox().getWidth() > width);
	}
}
