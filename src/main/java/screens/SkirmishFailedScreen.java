/*
 * Shows a lost skirmish with two buttons: Back returns to the main menu, and Retry starts a new
 * GameScreen from the same QuickGameLoadingData given to the constructor.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import cyvimex.app.QuickGameLoadingData;

import utils.ActionResolver;

public class SkirmishFailedScreen extends UIScreen {

    private final QuickGameLoadingData qgld;

    @Override
    protected void recreate() {
        super.recreate();

        Label title = new Label("Skirmish lost!", bigLabelStyle);
        title.setAlignment(1);

        Button back = new TextButton("Back", buttonStyle);
        back.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                screen = new MainMenuScreen(ar);
            }
        });

        Button retry = new TextButton("Retry", buttonStyle);
        retry.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                // Clearing loadSavegame on the shared loading data makes the retry start fresh
                // rather than from a savegame; the change stays on that object for any later use.
                qgld.loadSavegame = false;
                screen = new GameScreen(ar, qgld);
            }
        });

        window.clear();
        // The title spans two columns, so Back and Retry can share the row beneath it.
        window.add(title).pad(15, 0, 0, 0).colspan(2).expandY().expand(true, true).fillY();
        window.row();
        window.align(2);
        window.row();
        window.add(back).align(12).pad(10);
        window.add(retry).align(20).pad(10);
    }

    public SkirmishFailedScreen(ActionResolver ar, QuickGameLoadingData qgld) {
        super(ar);
        this.qgld = qgld;
        recreate();
    }
}
