/*
 * Wraps two y-down libGDX orthographic cameras: a world camera whose zoom and position are
 * clamped, and a fixed zoom-1 camera for screen-space drawing. resize rebuilds both while keeping
 * zoom and position. The conversions map between screen pixels and world coordinates through the
 * world camera's position and zoom.
 */
package camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Camera {
	/**
	 * A zoom value of 1 is the closest view and 5.5 the farthest, so the "max" zoom is the smaller
	 * number.
	 */
	public static final float MAX_ZOOMFACTOR = 1.0f;
	public static final float MIN_ZOOMFACTOR = 5.5f;

	private OrthographicCamera camera;
	private OrthographicCamera defCamera;

	private final Vector2 topLeft = new Vector2();
	private final Vector2 bottomRight = new Vector2();

	public Camera() {
		camera = new OrthographicCamera();
		defCamera = new OrthographicCamera();

		// Set on the first camera so that resize, which copies the old zoom, carries it over.
		camera.zoom = MIN_ZOOMFACTOR;
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void resize(int width, int height) {
		final float oldZoom = getZoomFactor();
		final float oldX = getPosition().x;
		final float oldY = getPosition().y;

		camera = new OrthographicCamera();
		camera.setToOrtho(true, width, height);
		camera.zoom = oldZoom;
		camera.position.x = oldX;
		camera.position.y = oldY;

		// topLeft and bottomRight stay (0,0) until setDimensions, so until then clamping pins the
		// position at the origin.
		clamp();

		defCamera = new OrthographicCamera();
		defCamera.setToOrtho(true, width, height);
		defCamera.zoom = 1;
		defCamera.update();
	}

	public Matrix4 getDefaultProjectionMatrix() {
		return defCamera.combined;
	}

	public Matrix4 getProjectionMatrix() {
		return camera.combined;
	}

	public void setDimensions(Vector2 topLeft, Vector2 bottomRight) {
		this.topLeft.set(topLeft);
		this.bottomRight.set(bottomRight);
	}

	public void move(float dx, float dy) {
		// The drag is scaled by zoom so a screen delta moves the world under the pointer, e.g. 10
		// pixels at zoom 2 moves 20 units.
		camera.position.x += camera.zoom * dx;
		camera.position.y += camera.zoom * dy;
		clamp();
	}

	/**
	 * Unlike zoom, no limits are applied here.
	 */
	public void setZoomFactor(float z) {
		camera.zoom = z;
		camera.update();
	}

	public void zoom(float z) {
		// Relative change: z = 0.1 grows zoom by 10%, then it is held within [1, 5.5].
		camera.zoom += camera.zoom * z;

		if (camera.zoom < MAX_ZOOMFACTOR) {
			camera.zoom = MAX_ZOOMFACTOR;
		}

		if (camera.zoom > MIN_ZOOMFACTOR) {
			camera.zoom = MIN_ZOOMFACTOR;
		}
		camera.update();
	}

	public float getZoomFactor() {
		return camera.zoom;
	}

	public Vector2 convertToGlobalPosition(Vector2 screenPosition) {
		final float x;
		final float y;

		// Example: width 800, screen x 600, zoom 2, camera x 100 give 100 + (600 - 400) * 2 = 500.
		x = camera.position.x + ((screenPosition.x/Gdx.graphics.getWidth()*Gdx.graphics.getWidth()) - Gdx.graphics.getWidth()/2) * camera.zoom;
		y = camera.position.y + ((screenPosition.y/Gdx.graphics.getHeight()*Gdx.graphics.getHeight()) - Gdx.graphics.getHeight()/2) * camera.zoom;

		return new Vector2(x, y);
	}

	public Vector2 convertToScreenPosition(Vector2 globalPosition) {
		final float x;
		final float y;

		x = (globalPosition.x - camera.position.x)/camera.zoom + Gdx.graphics.getWidth()/2;
		y = (globalPosition.y - camera.position.y)/camera.zoom + Gdx.graphics.getHeight()/2;

		return new Vector2(x, y);
	}

	private void clamp() {
		camera.position.x = Math.max(topLeft.x, Math.min(bottomRight.x, camera.position.x));
		camera.position.y = Math.max(topLeft.y, Math.min(bottomRight.y, camera.position.y));

		camera.update();
	}

	public Vector3 getPosition() {
		return camera.position;
	}

	/**
	 * Position is set directly without clamping to the bounds.
	 */
	public void setPosition(Vector2 cameraPosition) {
		camera.position.x = cameraPosition.x;
		camera.position.y = cameraPosition.y;
		camera.update();
	}
}
