/*
 * Runs one match. The constructor fills the shared managers either from a campaign map file,
 * optionally after restoring a savegame, or from a generated or restored quick game, then sizes
 * the camera and background to the planets and builds a pause menu on its own Stage. Each frame,
 * input routes keys and touches, update advances the managers unless paused and checks for a win
 * or loss, and draw renders the background, world and screen-space layers. The screen field is
 * what update returns; menu buttons and the win and lose checks replace it to leave this screen.
 */
package screens;

import ai.AIManager;

import background.Background;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import input.HUD;
import input.InputHandler;

import map.MapGenerator;
import map.MapHandler;
import map.MapList;
import map.MapParser;

import music.MusicManager;

import objective.ObjectiveManager;

import persistence.GameStatePersistence;

import planet.Planet;
import planet.PlanetFactory;
import planet.PlanetManager;
import planet.representation.PlanetRepresentationManager;

import cyvimex.app.GameLoadingData;
import cyvimex.app.LevelLoadingData;
import cyvimex.app.QuickGameLoadingData;

import player.Nations;
import player.SupplyCap;
import player.WarChecker;

import spaceship.SpaceShipFactory;
import spaceship.SpaceShipManager;
import spaceship.representation.SpaceShipRepresentationManager;

import travel.TravelManager;

import utils.ActionResolver;
import utils.FontLoader;
import utils.Screen;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public class GameScreen extends Screen {

	/**
	 * Set and cleared only by pause and unpause; while true, the simulation stops advancing and
	 * touches go to the menu stage.
	 */
	private boolean paused = false;

	private final Camera camera = new Camera();
	private final WarChecker wc = new WarChecker();

	private TravelManager tm = new TravelManager();
	private SpaceShipRepresentationManager ssrm = new SpaceShipRepresentationManager();
	private SpaceShipManager ssm = new SpaceShipManager(ssrm, Nations.numNations);
	private PlanetManager pm = new PlanetManager();
	private PlanetRepresentationManager prm = new PlanetRepresentationManager();
	/**
	 * Field initializers run in written order, so ssm and pm already exist when the objective
	 * manager and supply cap are given them.
	 */
	private ObjectiveManager om = new ObjectiveManager(ssm, pm);
	private SupplyCap supplyCap = new SupplyCap(ssm, pm);

	private final InputHandler ih = new InputHandler();
	private HUD hud = new HUD(ih, supplyCap, om);
	private AIManager aim = new AIManager();

	/**
	 * Game clock summed from the clamped, possibly tripled steps; restored from a savegame,
	 * written back on save and passed to the win screens.
	 */
	private float runtime;
	private final Background bg;
	private final GameLoadingData gameState;
	private final Stage menu;
	private final BitmapFont font;
	private final BitmapFont flippedFont;
	private Screen screen;

	public GameScreen(final ActionResolver ar, final GameLoadingData gameState) {
		super(ar);

		SpaceShipFactory ssf = new SpaceShipFactory(ssm, ssrm, tm, supplyCap);
		PlanetFactory pf = new PlanetFactory(pm, prm, ssf, tm);

		// LevelLoadingData means a campaign level; any other game data is cast to
		// QuickGameLoadingData below, so it must be that type.
		if (gameState instanceof LevelLoadingData) {
			LevelLoadingData lld = (LevelLoadingData) gameState;

			if (gameState.loadSavegame) {
				this.runtime = GameStatePersistence.load(pf, ssf, tm, camera, gameState);
				MapHandler handler = new MapHandler(pf, ssf, aim, pm, ssm, tm, om, supplyCap, true);
				MapParser mp = new MapParser(handler);

				String filename;
				// Level -1 picks the AI test map; any other value indexes MapList.filenames and
				// must lie within that array.
				if (lld.level == -1) {
					filename = "maps/AITest.xml";
				} else {
					filename = MapList.filenames[lld.level];
				}
				
				mp.parse(filename);
				// The parsed survive objective starts its countdown anew; the saved time has passed.
				this.om.update(this.runtime);
			} else {
				MapHandler handler = new MapHandler(pf, ssf, aim, pm, ssm, tm, om, supplyCap, false);
				MapParser mp = new MapParser(handler);

				String filename;
				if (lld.level == -1) {
					filename = "maps/AITest.xml";
				} else {
					filename = MapList.filenames[lld.level];
				}
				
				mp.parse(filename);
			}
		} else {
			QuickGameLoadingData qgld = (QuickGameLoadingData) gameState;

			MapGenerator mg = new MapGenerator(pf, ssf, aim, pm, ssm, tm, om, supplyCap);

			if (gameState.loadSavegame) {
				this.runtime = GameStatePersistence.load(pf, ssf, tm, camera, gameState);

				// Nation 0 is skipped; each other nation regains its AI and objectives only if it
				// still owns a ship, house or tower after the restore.
				for (int i = 1; i < Nations.numNations; i++) {
					if (ssm.getNumShips(i) > 0 || pm.getNumHouses(i) > 0 || pm.getNumTowers(i) > 0) {
						mg.loadAIandObjectives(i, aim, om, qgld.newAI);
					}
				}
			} else {
				mg.create(qgld.seed, qgld.size, qgld.numAI, qgld.newAI);
			}
		}

		/* GAME INITIALIZATION */
		/** compute camera dimensions **/
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

		// Bounding box of planet positions; the starting values make the first planet set every
		// bound.
		for (Planet p : pm.planets) {
			if (p.position.x < minX) {
				minX = p.position.x;
			}
			if (p.position.x > maxX) {
				maxX = p.position.x;
			}
			if (p.position.y < minY) {
				minY = p.position.y;
			}
			if (p.position.y > maxY) {
				maxY = p.position.y;
			}
		}

		// Adds a margin of 100 on each side, e.g. planets spanning x from 0 to 800 give camera x
		// limits of -100 to 900.
		Vector2 min = new Vector2(minX - 100, minY - 100);
		Vector2 max = new Vector2(100 + maxX, 100 + maxY);
		camera.setDimensions(min, max);
		bg = new Background(min, max);
		/* INITIALIZATION END */

		this.tm.setup(pm);

		this.gameState = gameState;

		// The pause menu gets its own Stage at the current screen size; resize keeps its viewport
		// in step.
		this.menu = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		Table window = new Table("window");
		window.setFillParent(true);
		menu.addActor(window);

		this.font = FontLoader.load("gillSans", false, 15);
		this.flippedFont = FontLoader.load("gillSans", true, 15);
		NinePatch np = new NinePatch(TextureLoader.load("gui/button.9.png"), 15, 15, 15, 15);
		NinePatch npp = new NinePatch(TextureLoader.load("gui/button.9.png"), 15, 15, 15, 15);
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(npp, np, np, 2, -2, 0, 0, font, Color.WHITE, Color.WHITE, Color.WHITE);
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);

		Label label = new Label("PAUSED", labelStyle);

		window.add(label).pad(6);
		window.row();

		TextButton resumeButton = new TextButton("RESUME", buttonStyle);
		resumeButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				unpause();
			}
		});

		window.add(resumeButton).width(300).height(50).pad(6);
		window.row();

		TextButton saveButton = new TextButton("SAVE", buttonStyle);
		saveButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				// Saves with the current runtime, then resumes play.
				GameStatePersistence.save(pm, ssm, tm, camera, gameState, runtime);
				ar.showToast("Saved...", 3);
				unpause();
			}
		});

		window.add(saveButton).width(300).height(50).pad(6);
		window.row();

		TextButton restartButton = new TextButton("RESTART", buttonStyle);
		restartButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				// The shared gameState loses its load flag and the fresh GameScreen is built
				// before the question is shown, so both happen whatever the answer; only yes
				// switches to the new screen.
				gameState.loadSavegame = false;
				final Screen yes = new GameScreen(ar, gameState);

				ar.showYesNoQuestion("Are you sure you want to restart?", new ActionResolver.DialogCallback() {

					@Override
					public void onClick() {
						screen = yes;
					}
				}, new ActionResolver.DialogCallback() {

					@Override
					public void onClick() {

					}
				});
			}
		});

		window.add(restartButton).width(300).height(50).pad(6);
		window.row();

		TextButton exitButton = new TextButton("EXIT / GIVE UP", buttonStyle);
		exitButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				final Screen mainScreen = new MainMenuScreen(ar);

				ar.showYesNoQuestion("Are you sure you want to give up?", new ActionResolver.DialogCallback() {

					@Override
					public void onClick() {
						screen = mainScreen;
					}
				}, new ActionResolver.DialogCallback() {

					@Override
					public void onClick() {
						// don't do anything
					}
				});
			}
		});

		window.add(exitButton).width(300).height(50).pad(6);

		// Until something replaces it, update keeps returning this screen.
		this.screen = this;
	}

	/**
	 * Repeated calls do nothing, so a pause key held over several frames switches input and pauses
	 * music only once.
	 */
	private void pause() {
		if (!paused) {
			paused = true;
			Gdx.input.setInputProcessor(menu);
			MusicManager.pauseMusic();
		}
	}

	private void unpause() {
		if (paused) {
			paused = false;
			Gdx.input.setInputProcessor(null);
			MusicManager.playIngameMusic();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public Screen update(float dTime) {
		if (!this.paused) {
			// Caps a step at 0.03 before fast forward triples it, e.g. a 0.05 frame advances 0.03,
			// or 0.09 with fast forward on.
			dTime = Math.min(dTime, 0.03f);

			if (this.ih.fastForward) {
				dTime *= 3;
			}

			this.runtime += dTime;

			this.ih.update(dTime);
			this.pm.update(dTime);
			this.ssm.update(dTime);
			this.supplyCap.update();
			this.aim.update(dTime);
			this.tm.update(dTime);
			this.om.update(dTime);
		}

		// Win and loss are checked even while paused. A win deletes the savegame, a loss keeps it;
		// if both hold in one frame, the lose screen, set second, is the one returned.
		if (this.om.checkForWin(runtime)) {
			GameStatePersistence.deleteSavegame(gameState);
			if (gameState instanceof LevelLoadingData) {
				screen = new LevelFinishedScreen(ar, ((LevelLoadingData) gameState).level, runtime);
			} else {
				screen = new SkirmishFinishedScreen(ar, runtime);
			}
		}
		if (this.om.checkForLose()) {
			if (gameState instanceof LevelLoadingData) {
				screen = new LevelFailedScreen(ar, ((LevelLoadingData) gameState).level);
			} else {
				screen = new SkirmishFailedScreen(ar, (QuickGameLoadingData) gameState);
			}
		}

		// While running, the war checker gets the clamped, scaled step; while paused it gets the
		// raw frame time.
		this.wc.update(dTime, this.pm);
		// Music is left alone while paused so this does not restart what pause stopped.
		if (!paused) {
			if (this.wc.isWarHappening()) {
				MusicManager.playWarMusic();
			} else {
				MusicManager.playIngameMusic();
			}
		}

		return screen;
	}

	@Override
	public void draw(StackSpriteBatch sb) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		sb.setProjectionMatrix(new Matrix4());
		sb.begin();

		// background
		sb.push(camera.getDefaultProjectionMatrix());
		this.bg.draw(sb, this.camera);
		sb.pop();

		// global space
		sb.push(camera.getProjectionMatrix());
		this.tm.drawGlobalSpace(sb, this.prm, this.camera);
		this.prm.drawGlobalSpace(sb, this.ih.selectedPlanet, this.camera);
		this.ssrm.draw(sb, this.camera);
		this.prm.drawExplosions(sb, this.camera);
		aim.draw(sb, camera);
		sb.pop();

		// screen space
		sb.push(camera.getDefaultProjectionMatrix());
		this.prm.drawScreenSpace(sb, this.tm.getCallPlanet(), this.camera);
		this.hud.draw(sb, this.tm.getCallPlanet(), this.camera);
		sb.pop();

		sb.end();

		// The menu stage draws after the batch ends, on top of the finished game frame.
		if (paused) {
			menu.draw();
		}
	}

	@Override
	public Screen input() {
		// Pause keys are polled every frame, paused or not; while running, the input processor is
		// cleared and touches go to the input handler.
		if (!this.paused) {
			Gdx.input.setInputProcessor(null);
			this.ih.handle(this.camera, this.pm, this.tm);
		}

		if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.MENU) || Gdx.input.isKeyPressed(Input.Keys.P) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
			pause();
		}

		if (!paused) {
			// Each frame W or S is held changes the zoom by 0.01.
			if (Gdx.input.isKeyPressed(Input.Keys.W)) {
				this.camera.zoom(-0.01f);
			}
			if (Gdx.input.isKeyPressed(Input.Keys.S)) {
				this.camera.zoom(0.01f);
			}
			if (Gdx.input.isKeyPressed(Input.Keys.F)) {
				ih.fastForward = true;
			}
		}

		// Always returns this; screen changes from buttons or the end of the match reach the
		// caller through update.
		return this;
	}

	@Override
	public void resize(int width, int height) {
		camera.resize(width, height);
		menu.setViewport(width, height, false);
	}
}
