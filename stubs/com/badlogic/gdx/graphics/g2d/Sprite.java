// Stands in for the early libGDX class Sprite: nothing is rendered, and nothing moves a sprite
// from the origin.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class Sprite {
	public Sprite() {
	}

	public Sprite(Texture texture) {
	}

	public void setSize(float width, float height) {
	}

	public float getX() {
		return 0;
	}

	public float getY() {
		return 0;
	}
}
