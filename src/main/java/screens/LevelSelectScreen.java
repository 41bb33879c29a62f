/*
 * Builds the campaign level grid, with one button per map in MapList laid out in rows of four or
 * six inside a flick-scroll pane, plus a Back button. Each button takes one of three forms: a
 * lite-mode placeholder for indices above 6, a numbered button when the level is the first or
 * ProgressPersistence reports the one before it as beaten, and a locked image otherwise. Numbered
 * buttons open a TeaserScreen. When GameStatePersistence reports a savegame for that level, the
 * player is first asked whether to load it.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import map.MapList;

import persistence.GameStatePersistence;
import persistence.ProgressPersistence;

import cyvimex.app.LevelLoadingData;

import utils.ActionResolver;
import utils.Screen;
import utils.TextureLoader;

public class LevelSelectScreen extends UIScreen {

    @Override
    protected void recreate() {
        super.recreate();

        Label title = new Label("Select level", bigLabelStyle);
        title.setAlignment(1);

        window.clear();
        window.add(title).pad(15, 0, 0, 0).width(getPercentageWidth(0.9f));
        window.row();
        window.align(3);

        Table container = new Table("table");
        int buttonsPerRow = 4;
        if (ar.isLandscape()) {
            buttonsPerRow = 6;
        }
        // Dividing by one more than the buttons per row leaves one button width spare for padding;
        // on a 720-pixel-wide portrait screen each button is 720 / 5 = 144 pixels wide.
        int width = Gdx.graphics.getWidth() / (buttonsPerRow + 1);
        int height = 60;

        TextureRegion locked = new TextureRegion(TextureLoader.load("gui/btnLocked.png"));
        TextureRegion liteRock = new TextureRegion(TextureLoader.load("gui/btnLiteRock.png"));
        // Both image styles share the bgButton backgrounds and differ only in the image: a lock
        // for levels not yet unlocked, and a separate image for levels closed in lite mode.
        final ImageButton.ImageButtonStyle ibs = new ImageButton.ImageButtonStyle(bgButton, bgButton, bgButton, 2f, -2f, 0f, 0f, locked, locked, locked);
        final ImageButton.ImageButtonStyle ibsLR = new ImageButton.ImageButtonStyle(bgButton, bgButton, bgButton, 2f, -2f, 0f, 0f, liteRock, liteRock, liteRock);
        for (int i = 0; i < MapList.numMaps; i++) {
            // The lite check comes first, so in lite mode indices above 6 show the placeholder
            // even when earlier levels are beaten.
            if ((i > 6) && ar.isLiteVersion()) {
                ImageButton b = new ImageButton(ibsLR);
                b.setClickListener(new ClickListener() {
                    @Override
                    public void click(Actor actor, float x, float y) {
                        ar.showFullVersionQuestion("This level", false);
                    }
                });
                container.add(b).height(height).width(width).pad(4);
            } else if ((i == 0) || (ProgressPersistence.levelBeaten(i - 1))) {
                // The label is one-based, so index 0 is shown as "1".
                Button b = new TextButton(new Integer(i + 1).toString(), buttonStyle);
                // The loop variable changes each pass, so the listener captures this final copy to
                // keep the index of its own button.
                final int levelIndex = i;
                b.setClickListener(new ClickListener() {
                    @Override
                    public void click(Actor actor, float x, float y) {
                        LevelLoadingData gsns = new LevelLoadingData(levelIndex, false);
                        // Both teaser screens are built before the question, so each dialog
                        // callback only has to assign one of them.
                        final Screen gameScreenNoSavegame = new TeaserScreen(ar, gsns);
                        if (GameStatePersistence.hasSavegame(levelIndex)) {
                            LevelLoadingData gss = new LevelLoadingData(levelIndex, true);
                            final Screen gameScreenSavegame = new TeaserScreen(ar, gss);
                            ar.showYesNoQuestion("A savegame exists for level " + String.valueOf(levelIndex + 1) + "! Load savegame?", new ActionResolver.DialogCallback() {
                                @Override
                                public void onClick() {
                                    screen = gameScreenSavegame;
                                }
                            }, new ActionResolver.DialogCallback() {
                                @Override
                                public void onClick() {
                                    // Declining the load deletes the stored savegame for this
                                    // level before the fresh start.
                                    GameStatePersistence.deleteSavegame(levelIndex);
                                    screen = gameScreenNoSavegame;
                                }
                            });
                        } else {
                            screen = gameScreenNoSavegame;
                        }
                    }
                });
                container.add(b).height(height).width(width).pad(4);
            } else {
                ImageButton b = new ImageButton(ibs);
                b.setClickListener(new ClickListener() {
                    @Override
                    public void click(Actor actor, float x, float y) {
                        ar.showAlertBox("", "You have not unlocked this level!", "OK");
                    }
                });
                container.add(b).height(height).width(width).pad(4);
            }
            // Ends a table row after every buttonsPerRow buttons: with four per row, rows close
            // after indices 3, 7, 11 and so on.
            if (i % buttonsPerRow == buttonsPerRow - 1) {
                container.row();
            }
        }
        Button btnBack = new TextButton("Back", buttonStyle);
        btnBack.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                screen = new MainMenuScreen(ar);
            }
        });

        // The grid sits in a flick-scroll pane, so a level list taller than the window can be
        // scrolled.
        FlickScrollPane sp = new FlickScrollPane(container);
        window.add(sp).expand(false, true).align(1);
        window.row();
        window.add(btnBack).align(8).pad(10, 0, 10, 0).width(150);
    }

    public LevelSelectScreen(ActionResolver ar) {
        super(ar);
    }
}
