/*
 * Builds the main menu and draws a moving scene behind it. recreate lays out the menu buttons and
 * also creates a camera, a planet with its main building, and twelve ships created with that
 * planet. draw renders this scene under the stage each frame, and update advances the ships before
 * deferring to UIScreen. Button listeners pick the next screen by assigning the inherited screen
 * field; the skirmish button first checks GameStatePersistence for a quick savegame and asks
 * whether to load it. The camera, planet and ships exist only after recreate has run, so draw and
 * update depend on it.
 */
package screens;

import camera.Camera;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import map.MapGenerator;

import persistence.GameStatePersistence;

import planet.Planet;
import planet.representation.PlanetRepresentation;

import cyvimex.app.GameLoadingData;
import cyvimex.app.QuickGameLoadingData;

import seed.SeedGenerator;

import spaceship.SpaceShip;
import spaceship.representation.SpaceShipRepresentation;

import utils.ActionResolver;
import utils.Screen;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public class MainMenuScreen extends UIScreen {

    private Camera camera;

    private Planet planet;
    private PlanetRepresentation pr;

    /**
     * Both ship arrays are allocated with this length, and draw and update loop up to it.
     */
    private static final int NUM_SS = 12;
    private SpaceShip ss[];
    private SpaceShipRepresentation ssr[];

    private final Texture callTexture = TextureLoader.load("call.png");

    public MainMenuScreen(ActionResolver ar) {
        super(ar);
    }

    @Override
    protected void recreate() {
        super.recreate();

        Label title = new Label("Planet Wars", bigLabelStyle);
        // The label is added to the window in both cases; it carries text only when
        // ar.isLiteVersion() is true.
        Label lite = new Label("", labelStyle);
        if (ar.isLiteVersion()) {
            lite.setText("Lite");
        }

        Button playCampaign = new TextButton("Play Campaign", bigButtonStyle);
        playCampaign.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                screen = new LevelSelectScreen(ar);
            }
        });

        Button playSkirmish = new TextButton("Play Skirmish", bigButtonStyle);
        playSkirmish.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                // The settings screen is built up front, so it serves both the no-savegame path
                // and the declined-load path.
                final Screen gameScreenNoSavegame = new SkirmishSettingsScreen(ar);
                if (GameStatePersistence.hasQuickSavegame()) {
                    // When a quick savegame exists, the game screen gets a fresh seed and fixed
                    // settings in its loading data instead of going through the settings screen.
                    GameLoadingData gld = new QuickGameLoadingData(SeedGenerator.createSeed(), MapGenerator.Size.BIG, 4, false, true);
                    final Screen gameScreenSavegame = new GameScreen(ar, gld);
                    ar.showYesNoQuestion("A skirmish savegame exists! Load savegame?", new ActionResolver.DialogCallback() {
                        @Override
                        public void onClick() {
                            screen = gameScreenSavegame;
                        }
                    }, new ActionResolver.DialogCallback() {
                        @Override
                        public void onClick() {
                            // Declining removes the quick savegame before opening the settings
                            // screen.
                            GameStatePersistence.deleteQuickSavegame();
                            screen = gameScreenNoSavegame;
                        }
                    });
                } else {
                    screen = gameScreenNoSavegame;
                }
            }
        });

        Button help = new TextButton("Help", buttonStyle);
        help.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                screen = new InstructionsScreen(ar);
            }
        });

        Button rate = new TextButton("Rate", buttonStyle);
        rate.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                // Only on Android does the button open a market URI built from
                // ar.getPackageName(); on other platforms the click does nothing.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ar.openUri("market://details?id=" + ar.getPackageName());
                }
            }
        });

        Button exit = new TextButton("Exit", buttonStyle);
        exit.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                // Exit assigns null rather than a screen object.
                screen = null;
            }
        });

        exit.width(100);

        Button credits = new TextButton("Credits", buttonStyle);
        credits.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                screen = new CreditsScreen(ar);
            }
        });

        Label copyright = new Label("© 2012 Example Studio", labelStyle);

        int bigButtonHeight = 70;
        int smallButtonHeight = 50;

        window.clear();
        window.add(title).pad(15, 0, 0, 0);
        window.row();
        window.add(lite).pad(5);
        window.align(2);

        Table container = new Table("table");
        container.width(this.getPercentageWidth(0.9f));

        // Landscape uses a six-column grid: the two big buttons span three columns each, rate,
        // help and credits span two each, and exit spans all six on its own row. Portrait uses two
        // columns, with one big button per row and the four small buttons in two pairs.
        if (ar.isLandscape()) {
            // Each cell's height is set twice; the later getPercentageHeight value replaces the
            // fixed pixel height set just before it.
            container.add(playCampaign).height(bigButtonHeight).fillX().expandX().pad(5, 0, 15, 5).colspan(3).height(this.getPercentageHeight(0.2f));
            container.add(playSkirmish).height(bigButtonHeight).fillX().expandX().pad(5, 5, 15, 0).colspan(3).height(this.getPercentageHeight(0.2f));
            container.row();
            container.add(rate).height(smallButtonHeight).fill(true, true).expandX().pad(10, 0, 10, 10).uniformX().colspan(2).height(this.getPercentageHeight(0.15f));
            container.add(help).height(smallButtonHeight).fill(true, true).expandX().pad(10, 10, 10, 10).uniformX().colspan(2).height(this.getPercentageHeight(0.15f));
            container.add(credits).height(smallButtonHeight).fill(true, true).expandX().pad(10, 10, 10, 0).uniformX().colspan(2).height(this.getPercentageHeight(0.15f));
            container.row();
            container.add(exit).height(smallButtonHeight).fill(false, true).pad(10, 20, 10, 0).colspan(6).align(16).height(this.getPercentageHeight(0.15f));
        } else {
            container.add(playCampaign).height(bigButtonHeight).fillX().expandX().pad(5, 5, 15, 5).colspan(2).height(this.getPercentageHeight(0.2f));
            container.row();
            container.add(playSkirmish).height(bigButtonHeight).fillX().expandX().pad(5, 5, 15, 5).colspan(2).height(this.getPercentageHeight(0.2f));
            container.row();
            container.add(rate).height(smallButtonHeight).fill(true, true).expandX().pad(5).uniformX().height(this.getPercentageHeight(0.1f));
            container.add(help).height(smallButtonHeight).fill(true, true).expandX().pad(5).uniformX().height(this.getPercentageHeight(0.1f));
            container.row();
            container.add(credits).height(smallButtonHeight).fill(true, true).expandX().pad(5).uniformX().height(this.getPercentageHeight(0.1f));
            container.add(exit).height(smallButtonHeight).fill(true, true).expandX().pad(5).uniformX().height(this.getPercentageHeight(0.1f));
        }

        window.row();
        window.add(container).expand(true, false);
        window.row();
        window.add(copyright).expand(false, true).bottom().center().pad(10);


        camera = new Camera();
        camera.setDimensions(new Vector2(-1000, -1000), new Vector2(1000, 1000));
        camera.setZoomFactor(2f);

        planet = new Planet(new Vector2(100, -50), Planet.Size.BIG, null, SpaceShip.Speed.AVERAGE, SpaceShip.Attack.MEDIUM, null, 0);
        planet.buildMainBuilding(true, 0, 1);
        planet.visibility = 1f;

        // The position passed to the constructor is replaced here: on an 800 by 480 screen the
        // planet sits at (-700, 380).
        planet.position.x = -Gdx.graphics.getWidth() + 100;
        planet.position.y = Gdx.graphics.getHeight() - 100;

        pr = new PlanetRepresentation(planet);

        ss = new SpaceShip[NUM_SS];
        ssr = new SpaceShipRepresentation[NUM_SS];

        for (int i = 0; i < NUM_SS; i++) {
            // Math.random() * 3 floored gives 0, 1 or 2, so each ship picks one of the first three
            // Speed and Attack constants at random; both enums need at least three constants.
            SpaceShip.Speed speed = SpaceShip.Speed.values()[(int) Math.floor(Math.random() * 3)];
            SpaceShip.Attack attack = SpaceShip.Attack.values()[(int) Math.floor(Math.random() * 3)];
            // The last argument runs 2, 4, ..., 24, giving a different value to each of the twelve
            // ships.
            ss[i] = new SpaceShip(speed, attack, planet, 0, i * 2 + 2);
            ssr[i] = new SpaceShipRepresentation(ss[i]);
        }

    }

    @Override
    public void draw(StackSpriteBatch sb) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The batch gets an identity matrix, and the camera's projection is pushed onto the
        // StackSpriteBatch for the scene and popped before end.
        sb.setProjectionMatrix(new Matrix4());

        sb.begin();
        sb.push(camera.getProjectionMatrix());

        // Draw order is paint order: halos, then the planet body, then buildings and vegetation,
        // so each later layer covers the earlier ones.
        pr.drawColoredHalo(sb, camera);
        pr.drawHalo(sb, camera);
        pr.drawPlanet(sb, camera);
        pr.drawMainBuilding(sb, camera);
        pr.drawTowers(sb, camera);
        pr.drawHouses(sb, camera);
        pr.drawVegetation(sb, camera);

        // Ships are drawn after the planet, each as halo, then hull, then pilot.
        for (int i = 0; i < NUM_SS; i++) {
            this.ssr[i].drawHalo(sb, camera);
            this.ssr[i].drawHull(sb, camera);
            this.ssr[i].drawPilot(sb, camera);
        }
        sb.pop();

        sb.end();

        // The stage is drawn last, so the menu sits on top of the planet scene.
        stage.draw();
    }

    @Override
    public Screen update(float dTime) {
        // Ships are advanced before super.update, whose returned Screen is passed through
        // unchanged.
        for (int i = 0; i < NUM_SS; i++) {
            ss[i].update(dTime);
        }

        return super.update(dTime);
    }
}
