/*
 * Shows a won skirmish. The constructor stores the run time and builds a window with a title, the
 * time as minutes:seconds, and a Continue button that returns to the main menu.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import utils.ActionResolver;

public class SkirmishFinishedScreen extends UIScreen {

    private final float runtime;

    @Override
    protected void recreate() {
        super.recreate();

        Label title = new Label("Skirmish won!", bigLabelStyle);
        title.setAlignment(1);

        // The cast applies before the division, so 61.9 seconds gives 61 / 60 = 1 and 61 % 60 = 1,
        // shown as "01:01".
        Label time = new Label("Time: " + String.format("%02d", (int) runtime / 60) + ":" + String.format("%02d", (int) runtime % 60), labelStyle);
        time.setAlignment(1);

        Button continueButton = new TextButton("Continue", buttonStyle);
        continueButton.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                screen = new MainMenuScreen(ar);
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

    public SkirmishFinishedScreen(ActionResolver ar, float runtime) {
        super(ar);
        // runtime must be assigned before recreate, which reads it to build the time label.
        this.runtime = runtime;
        recreate();
    }
}
