// Stands in for the early libGDX class TextureRegion: the screen listing names its texture and
// origin.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
	private final Texture texture;
	private final int x, y;

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return texture + " " + x + "," + y;
	}
}
