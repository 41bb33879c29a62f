/*
 * Turns raw touches from up to three pointers into camera pans, pinch zooms, taps and double taps,
 * and maps taps near the screen edges to build, destroy, send, call and cancel actions on the
 * selected planet. handle runs registerInput, which tracks each held pointer as a Finger and turns
 * a release into a pending click or double click, and then handleInput, which acts on at most one
 * of double click, click, pan or zoom per call. selectedPlanet and selectedShips hold the
 * selection: a planet alone enables the side buttons, while a planet plus ships waits for a target
 * planet or cancel. update runs separately and advances the double-click timer and the tap trails.
 */
package input;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import planet.Planet;
import planet.PlanetManager;

import player.Nations;

import seed.IDGenerator;

import spaceship.SpaceShip;

import travel.TravelManager;

import utils.DrawUtils;
import utils.TextureLoader;
import utils.Timer;

public class InputHandler
{
    /**
     * A release counts as a click only if the finger ended less than 10 pixels (straight-line)
     * from where it went down and took no part in a zoom.
     */
    private static final float CLICK_THRESHOLD = 10;
    /**
     * Pick radius around a tap in screen pixels; handleInput multiplies it by the camera zoom
     * factor before searching world space, so at a factor of 2 the radius passed to find is 80.
     */
    private static final float PLANET_CLICK_BORDER = 40;

    /**
     * Recomputed on every registerInput call: true only while some pointer is held in the top-left
     * button band and neither a planet nor ships are selected.
     */
    public boolean fastForward = false;

    /**
     * Window after a counted click; a release while this timer is not finished goes to doubleClick
     * instead of click.
     */
    private final Timer doubleClickTimer = new Timer(0.2f, false);

    /**
     * Tap feedback rings: one is added per single click, and update drops each once its own timer
     * has finished.
     */
    public final List<ClickTrail> clickTrails = new LinkedList<ClickTrail>();

    /**
     * Fingers keyed by pointer index 0 to 2; an entry exists only while that pointer is touched,
     * and removing it on release is what starts tap detection.
     */
    private final HashMap<Integer, Finger> fingers = new HashMap<Integer, Finger>();

    /**
     * Pending taps, each consumed and cleared by handleInput; a second release before that
     * overwrites the first.
     */
    private Click click = null;
    private Click doubleClick = null;

    public Planet selectedPlanet = null;
    /**
     * Non-null means ships are picked for sending: the next map tap on another visible planet
     * gives them a path, and the CANCEL area clears them.
     */
    public List<SpaceShip> selectedShips = null;

    public InputHandler()
    {
        // The single-click branch needs isFinished to be true, so the starting state set here
        // decides how the very first release is treated.
        doubleClickTimer.setToZero();
    }

    /* Finds the inputs in this cycle. */
    private void registerInput()
    {
        fastForward = false;
        // Only pointers 0 to 2 are polled, so a fourth simultaneous touch is never seen.
        for (int i = 0; i < 3; i++) {
            if (Gdx.input.isTouched(i)) {
                int x = Gdx.input.getX(i);
                int y = Gdx.input.getY(i);
                // Screen y grows downward, so y < FORWARD_Y is a band at the top; the flag follows
                // any held pointer, not only releases.
                if (x < HUD.BUTTON_WIDTH && y < HUD.FORWARD_Y && selectedPlanet == null && selectedShips == null) {
                    fastForward = true;
                }
                // A new pointer gets a Finger that remembers its start point; an existing one is
                // updated so handleInput can read this frame's delta.
                if (!fingers.containsKey(i)) {
                    fingers.put(i, new Finger(i, x, y));
                } else {
                    fingers.get(i).setNew(x, y);
                }
            } else if (fingers.containsKey(i)) {
                int screenW = Gdx.graphics.getWidth();
                int screenH = Gdx.graphics.getHeight();
                // The Finger is removed before anything else, so handleInput no longer sees it for
                // pan or zoom.
                Finger f = fingers.remove(i);
                // A tap needs no part in a pinch and less than 10 px of straight-line travel; down
                // at (100,100) and up at (106,108) is exactly 10 away, so it is not a tap.
                if (!f.zoomed && Math.sqrt(Math.pow(f.x - f.startX, 2) + Math.pow(f.y - f.startY, 2)) < CLICK_THRESHOLD) {
                    // Defaults to MAP; the checks below only narrow it to a button for the current
                    // selection state, and a tap outside every band stays a map tap.
                    Area area = Area.MAP;
                    if (selectedPlanet != null && selectedShips == null) {
                        // Left column holds the build and destroy buttons, which depend on whether
                        // the planet is unoccupied or held by the player.
                        if (f.x < HUD.BUTTON_WIDTH) {
                            if (selectedPlanet.isUnoccupied()) {
                                if (f.y > screenH - HUD.BUILD_MAIN_Y) {
                                    area = Area.BUILD_MAIN;
                                }
                            } else if (selectedPlanet.isOccupiedByMe(Nations.PLAYER_ID)) {
                                // Bands are measured up from the bottom edge and the first passing
                                // test wins, so each later constant must be larger than the one
                                // before it for its button to be reachable.
                                if (f.y > screenH - HUD.BUILD_HOUSE_Y) {
                                    area = Area.BUILD_HOUSE;
                                } else if (f.y > screenH - HUD.BUILD_TOWER_Y) {
                                    area = Area.BUILD_TOWER;
                                } else if (f.y > screenH - HUD.DESTROY_HOUSE_Y) {
                                    area = Area.DESTROY_HOUSE;
                                } else if (f.y > screenH - HUD.DESTROY_TOWER_Y) {
                                    area = Area.DESTROY_TOWER;
                                }
                            }
                        } else if (f.x > screenW - HUD.BUTTON_WIDTH) {
                            // Right column: send all, ten or five ships, or call, tested from the
                            // bottom up in the same first-match order.
                            if (f.y > screenH - HUD.SEND_ALL_Y) {
                                area = Area.MOVE_ALL;
                            } else if (f.y > screenH - HUD.SEND_TEN_Y) {
                                area = Area.MOVE_TEN;
                            } else if (f.y > screenH - HUD.SEND_FIVE_Y) {
                                area = Area.MOVE_FIVE;
                            } else if (f.y > screenH - HUD.CALL_Y) {
                                area = Area.CALL;
                            }
                        }
                    } else if (selectedPlanet != null && selectedShips != null) {
                        // Once ships are picked, only the bottom-right cancel button is live; any
                        // other tap stays MAP and is read as a target.
                        if (f.x > screenW - HUD.BUTTON_WIDTH && f.y > screenH - HUD.CANCEL_Y) {
                            area = Area.CANCEL;
                        }
                    }

                    // A first tap, or one after the window has run out, restarts the window and
                    // queues a single click with a trail ring. A tap inside the window becomes a
                    // double click and restarts the window again; the tap that opened it was
                    // already queued as a single click.
                    if (doubleClickTimer.isFinished()) {
                        doubleClickTimer.reset();

                        click = new Click(f.x, f.y, area);
                        clickTrails.add(new ClickTrail(new Vector2(f.x, f.y)));
                    } else {
                        doubleClick = new Click(f.x, f.y, area);
                        doubleClickTimer.reset();
                    }
                }
            }
        }
    }

    /* Handles the registered inputs. */
    private void handleInput(Camera camera, PlanetManager pm, TravelManager tm)
    {
        // handle double click
        if (doubleClick != null) {
            // A double tap on the already selected planet picks all of the player's ships there
            // when canSendAll allows; otherwise it is simply dropped. Because of the else chain, a
            // click queued in the same call waits until the next call.
            if (doubleClick.area == Area.MAP && selectedShips == null) {
                Vector2 v = camera.convertToGlobalPosition(doubleClick.position);
                Planet p = pm.find(v, PLANET_CLICK_BORDER * camera.getZoomFactor());
                if (selectedPlanet != null) {
                    if (selectedPlanet == p && selectedPlanet.canSendAll(Nations.PLAYER_ID)) {
                        selectedShips = selectedPlanet.getAllShips(Nations.PLAYER_ID);
                    }
                }
            }

            doubleClick = null;
        }

        // handle primary click
        else if (click != null) {
            // Each action needs a selected planet; no ownership check is made here before the
            // build, destroy and send calls.
            if (click.area == Area.CANCEL) {
                selectedShips = null;
            } else if (click.area == Area.MAP) {
                if (selectedShips != null && selectedPlanet != null) {
                    Vector2 v = camera.convertToGlobalPosition(click.position);
                    Planet t = pm.find(v, PLANET_CLICK_BORDER * camera.getZoomFactor());
                    // Target mode: the tapped planet must be a different one and fully visible
                    // (visibility above 0.99); otherwise the picked ships stay selected.
                    if (t != null && t != selectedPlanet && t.visibility > 0.99f) {
                        List<Planet> path = tm.getPath(selectedPlanet, t, Nations.PLAYER_ID);
                        if (path != null) {
                            for (SpaceShip ss : selectedShips) {
                                // Only ships still on the selected planet take the path, so picked
                                // ships that have since left are skipped.
                                if (ss.planet == selectedPlanet) {
                                    ss.setPath(path);
                                }
                            }
                        }
                        // Cleared once a valid target is tapped, even when getPath returned null
                        // and nothing moves.
                        selectedShips = null;
                    }
                } else {
                    Vector2 v = camera.convertToGlobalPosition(click.position);
                    Planet p = pm.find(v, PLANET_CLICK_BORDER * camera.getZoomFactor());
                    // Selection mode: a tap on a visible planet selects it, and a tap on empty
                    // space or on a barely visible planet clears the selection.
                    if (p != null && p.visibility > 0.99f) {
                        selectedPlanet = p;
                    } else {
                        selectedPlanet = null;
                    }
                }
            } else if (click.area == Area.BUILD_HOUSE) {
                if (selectedPlanet != null) {
                    selectedPlanet.buildHouse(false, Nations.PLAYER_ID);
                }
            } else if (click.area == Area.BUILD_TOWER) {
                if (selectedPlanet != null) {
                    selectedPlanet.buildTower(false, Nations.PLAYER_ID);
                }
            } else if (click.area == Area.BUILD_MAIN) {
                if (selectedPlanet != null) {
                    selectedPlanet.buildMainBuilding(false, Nations.PLAYER_ID, IDGenerator.create());
                }
            } else if (click.area == Area.DESTROY_HOUSE) {
                if (selectedPlanet != null) {
                    selectedPlanet.destroyHouse(Nations.PLAYER_ID);
                }
            } else if (click.area == Area. DESTROY_TOWER) {
                if (selectedPlanet != null) {
                    selectedPlanet.destroyTower(Nations.PLAYER_ID);
                }
            } else if (click.area == Area.MOVE_ALL) {
                // Each send button replaces selectedShips only if its canSend check passes; a
                // refused press leaves the selection as it was.
                if (selectedPlanet != null && selectedPlanet.canSendAll(Nations.PLAYER_ID)) {
                    selectedShips = selectedPlanet.getAllShips(Nations.PLAYER_ID);
                }
            } else if (click.area == Area.MOVE_TEN) {
                if (selectedPlanet != null && selectedPlanet.canSendTen(Nations.PLAYER_ID)) {
                    selectedShips = selectedPlanet.getShips(10, Nations.PLAYER_ID);
                }
            } else if (click.area == Area.MOVE_FIVE) {
                if (selectedPlanet != null && selectedPlanet.canSendFive(Nations.PLAYER_ID)) {
                    selectedShips = selectedPlanet.getShips(5, Nations.PLAYER_ID);
                }
            } else if (click.area == Area.CALL) {
                if (selectedPlanet != null) {
                    // Toggles: pressing call on the planet that is already the call planet clears
                    // it.
                    if (tm.getCallPlanet() == selectedPlanet) {
                        tm.setCallPlanet(null);
                    } else {
                        tm.setCallPlanet(selectedPlanet);
                    }
                }
            }

            click = null;
        }

        // handle movement
        else if (fingers.size() == 1) {
            // With one finger held and no tap pending, the camera pans by that finger's delta for
            // this frame.
            for (Map.Entry<Integer, Finger> entry : fingers.entrySet()) {
                Finger f = entry.getValue();
                camera.move(f.dx, f.dy);
            }
        }

        // handle zoom
        else if (fingers.size() == 2) {
            // Takes the first two fingers in HashMap order; with exactly two present, that is both
            // of them.
            Finger[] f = new Finger[2];
            int count = 0;
            for (Map.Entry<Integer, Finger> entry : fingers.entrySet()) {
                f[count] = entry.getValue();
                if (++count >= 2) {
                    break;
                }
            }
            // Marking both as zoomed stops either one from counting as a tap on release, however
            // little it moved.
            f[0].zoomed = f[1].zoomed = true;

            // The previous positions are rebuilt by adding this frame's delta, which Finger keeps as
            // old minus new.
            float f0OldX = f[0].x + f[0].dx;
            float f0OldY = f[0].y + f[0].dy;
            float f0NewX = f[0].x;
            float f0NewY = f[0].y;
            float f1OldX = f[1].x + f[1].dx;
            float f1OldY = f[1].y + f[1].dy;
            float f1NewX = f[1].x;
            float f1NewY = f[1].y;

            float oldDist = (float) Math.sqrt((f0OldX - f1OldX) * (f0OldX - f1OldX) + (f0OldY - f1OldY) * (f0OldY - f1OldY));
            float newDist = (float) Math.sqrt((f0NewX - f1NewX) * (f0NewX - f1NewX) + (f0NewY - f1NewY) * (f0NewY - f1NewY));

            // Zooms by the change in finger spread over 700. For example, spreading from 300 to
            // 370 px gives (300 - 370) / 700 = -0.1, a smaller zoom factor: spreading zooms in.
            camera.zoom((oldDist - newDist) / 700f);
        }

        // reset the individual inputs
        for (Map.Entry<Integer, Finger> entry : fingers.entrySet()) {
            // Every finger's delta is cleared after whichever branch ran, so each delta feeds at
            // most one pan or zoom, and movement during a frame that handled a click is dropped.
            entry.getValue().dx = 0;
            entry.getValue().dy = 0;
        }
    }

    public void update(float dTime)
    {
        // The timer is advanced here rather than in handle, so the double-click window runs on
        // frame time.
        doubleClickTimer.update(dTime);

        Iterator<ClickTrail> it = clickTrails.iterator();
        while (it.hasNext()) {
            ClickTrail ct = it.next();
            ct.update(dTime);
            if (ct.isDead()) {
                // The iterator's remove is used so the list can shrink during the walk.
                it.remove();
            }
        }
   }

    public void handle(Camera camera, PlanetManager pm, TravelManager tm)
    {
        // registerInput must run first, because it fills the fingers, click and doubleClick that
        // handleInput reads and clears.
        registerInput();
        handleInput(camera, pm, tm);
    }

    /**
     * Region a tap landed in, chosen in registerInput from the selection state at the moment of
     * release.
     */
    private enum Area
    {
        MAP, BUILD_HOUSE, BUILD_TOWER, BUILD_MAIN, DESTROY_HOUSE, DESTROY_TOWER, MOVE_ALL, MOVE_TEN, MOVE_FIVE, CALL, CANCEL
    }

    /**
     * Holds a tap's screen-space position and region; handleInput converts the position to world
     * space only for MAP taps.
     */
    private class Click
    {
        public final Vector2 position;
        public final Area area;

        public Click(float x, float y, Area area)
        {
            this.position = new Vector2(x, y);
            this.area = area;
        }
    }

    public class ClickTrail
    {
        /**
         * A trail lives for 0.5 seconds of update time; isDead reports when that has run out.
         */
        private final Timer timer = new Timer(0.5f, false);
        private final Vector2 position = new Vector2();
        /**
         * Each trail loads the selection texture when it is built.
         */
        private final Texture selection = TextureLoader.load("gui/selection.png");

        public ClickTrail(Vector2 p)
        {
            position.set(p);
        }

        public void update(float dTime)
        {
            timer.update(dTime);
        }

        public void draw(SpriteBatch sb)
        {
            float NUM_RINGS = 3;
            float FROM = 1;
            float TO = 0;
            // With FROM 1 and TO 0 this is timer.time * 2, and each of the three rings trails the
            // one before by a third. At time 0.25 the scales are 0.5, about 0.17 and about -0.17,
            // so only two rings are drawn.
            float selectionScale = timer.time * 2 * FROM + TO;
            for (int i = 0; i < NUM_RINGS; i++) {
                float scale = selectionScale - i * (FROM - TO) / NUM_RINGS;
                if (scale > TO) {
                    // Drawn at 0.4 of the scale and centred on the tap; the last argument is 1 -
                    // scale, which is 1 for a fresh ring and 0 once scale reaches 1.
                    DrawUtils.drawFlipped(sb, selection, position.x - selection.getWidth() / 2, position.y - selection.getHeight() / 2, scale * 0.4f, scale * 0.4f, 0, 1f - (scale - TO) / (FROM - TO));
                }
            }
        }

        public boolean isDead()
        {
            return timer.isFinished();
        }
    }

}
