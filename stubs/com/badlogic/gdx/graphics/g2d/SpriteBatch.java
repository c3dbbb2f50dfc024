// Stands in for the early libGDX class SpriteBatch: nothing is rendered; the stage lists what it
// draws.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
	private final Matrix4 projection = new Matrix4();

	public Matrix4 getProjectionMatrix() {
		return projection;
	}

	public void begin() {
	}

	public void end() {
	}

	public void setColor(Color tint) {
	}
}
