/*
 * Shows the result of a finished campaign level. The constructor first records the level and its
 * run time through ProgressPersistence, then builds a window with a title, the time as
 * minutes:seconds, and a Continue button whose target depends on the level index and
 * ar.isLiteVersion().
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import map.MapList;

import persistence.LevelData;
import persistence.ProgressPersistence;

import utils.ActionResolver;

public class LevelFinishedScreen extends UIScreen {

    private int level = -1;
    private final float runtime;

    @Override
    protected void recreate() {
        super.recreate();

        // The layout is built only when level holds a value other than its -1 default; the
        // constructor assigns level before it calls recreate.
        if (level != -1) {
            Label title = new Label("Level finished!", bigLabelStyle);
            title.setAlignment(1);

            // The int cast applies before the division, so 125.7 seconds gives 125 / 60 = 2 and
            // 125 % 60 = 5, shown as "02:05"; past 99 minutes the minutes field grows beyond two
            // digits.
            Label time = new Label("Time: " + String.format("%02d", (int) runtime / 60) + ":" + String.format("%02d", (int) runtime % 60), labelStyle);
            time.setAlignment(1);

            Button continueButton = new TextButton("Continue", buttonStyle);
            continueButton.setClickListener(new ClickListener() {
                @Override
                public void click(Actor actor, float x, float y) {
                    // Index 6 is the last level LevelSelectScreen leaves playable in lite mode, so
                    // finishing it offers the full version and returns to the main menu. In the
                    // full version, the last map index leads to the campaign end screen instead.
                    if ((ar.isLiteVersion()) && (level == 6)) {
                        ar.showFullVersionQuestion("The next level", false);
                        screen = new MainMenuScreen(ar);
                    } else if ((!ar.isLiteVersion()) && (level == MapList.numMaps - 1)) {
                        screen = new CampaignFinishedScreen(ar);
                    } else {
                        screen = new LevelSelectScreen(ar);
                    }
                }
            });

            window.clear();
            window.add(title).pad(15, 0, 0, 0);
            window.row();
            window.align(2);
            window.add(time).expandY().expand(true, true).fillY();
            window.row();
            window.add(continueButton).align(20).pad(10);
        }
    }

    public LevelFinishedScreen(ActionResolver ar, int level, float runtime) {
        super(ar);
        this.level = level;
        this.runtime = runtime;
        // Progress is saved as soon as the screen is constructed, before Continue is pressed.
        ProgressPersistence.saveLevel(new LevelData(level, runtime));
        recreate();
    }
}
