/*
 * SpriteBatch with a transform stack. push saves a copy of the current matrix and multiplies m
 * into it; pop restores the last saved copy, so pushes and pops must pair up.
 */
package utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.Stack;

public class StackSpriteBatch extends SpriteBatch {
	
	private final Stack<Matrix4> stack = new Stack<Matrix4>();
	
	public StackSpriteBatch() {
		// Sized for 800 sprites per batch.
		super(800);
	}
	
	public void push(Matrix4 m) {
		Matrix4 cur = getTransformMatrix();
		stack.push(new Matrix4(cur));
		cur.mul(m);
		setTransformMatrix(cur);
	}
	
	public void pop() {
		// A pop on an empty stack is ignored.
		if (!stack.isEmpty()) {
			Matrix4 last = stack.pop();
			setTransformMatrix(last);
		}
	}
}
