// Stand-in for libGDX 0.9's scene2d Stage, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

/**
 * A y-up area of width x height stretched over the screen, drawn with its own SpriteBatch. As the
 * input processor it maps the y-down screen touches onto its actors: every actor under a touch
 * that answers touchDown follows it to touchUp, unless one of them takes it over while dragging.
 */
public class Stage extends InputAdapter {
	private final SpriteBatch batch = new SpriteBatch();
	private final Matrix4 projection = new Matrix4();
	private final List<Actor> actors = new ArrayList<Actor>();
	/** The actors following the current touch, the deepest first. */
	private final List<Actor> touched = new ArrayList<Actor>();
	private int touchPointer = -1;
	private float width, height;

	/** stretch is ignored: the stage always covers the screen (the game passes the screen's size). */
	public Stage(float width, float height, boolean stretch) { setViewport(width, height, stretch); }

	public void setViewport(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
	}

	public void addActor(Actor actor) { actor.parent = null; actors.add(actor); }

	public List<Actor> getActors() { return actors; }

	/**
	 * Only lays the actors out, whereas libGDX's Stage.act also lets every actor act and run its
	 * actions.
	 */
	public void act(float delta) { layout(); }

	public void draw() {
		layout();
		batch.setProjectionMatrix(projection.setToOrtho2D(0, 0, width, height));
		batch.begin();
		batch.setColor(Color.WHITE);
		for (Actor actor : actors)
			actor.draw(batch, 0, 0);
		batch.end();
	}

	private void layout() {
		for (Actor actor : actors) {
			if (actor.fillParent) {
				actor.x = actor.y = 0;
				actor.width = width;
				actor.height = height;
			}
			actor.layout();
		}
	}

	private float stageX(int screenX) { return screenX * width / Gdx.graphics.getWidth(); }

	private float stageY(int screenY) { return height - screenY * height / Gdx.graphics.getHeight(); }

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A second finger is refused while a touch is being followed, whereas libGDX's Stage
		// passes touches of every pointer to its actors.
		if (touchPointer != -1 && touchPointer != pointer) return false;
		layout();
		touched.clear();
		float x = stageX(screenX), y = stageY(screenY);
		for (int i = actors.size() - 1; i >= 0 && touched.isEmpty(); i--) {
			Actor root = actors.get(i);
			for (Actor a = root.hit(x - root.x, y - root.y); a != null; a = a.parent)
				if (a.touchDown(x - a.getStageX(), y - a.getStageY())) touched.add(a);
		}
		touchPointer = touched.isEmpty() ? -1 : pointer;
		return !touched.isEmpty();
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer != touchPointer) return false;
		float x = stageX(screenX), y = stageY(screenY);
		for (Actor a : touched) {
			if (!a.touchDragged(x - a.getStageX(), y - a.getStageY())) continue;
			for (Actor other : touched)
				if (other != a) other.touchUp(x - other.getStageX(), y - other.getStageY(), true);
			touched.clear();
			touched.add(a);
			break;
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer != touchPointer) return false;
		float x = stageX(screenX), y = stageY(screenY);
		// Cleared first: a click may rebuild the screen.
		List<Actor> ended = new ArrayList<Actor>(touched);
		touched.clear();
		touchPointer = -1;
		for (Actor a : ended)
			a.touchUp(x - a.getStageX(), y - a.getStageY(), false);
		return true;
	}
}
