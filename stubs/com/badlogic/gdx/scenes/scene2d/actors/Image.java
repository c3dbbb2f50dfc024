// Stands in for the early libGDX scene2d class Image: a texture region in a box.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Image extends Actor {
	private final TextureRegion region;

	public Image(String name, Texture texture) {
		this(name, new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight()));
		width = texture.getWidth();
		height = texture.getHeight();
	}

	public Image(String name, TextureRegion region) {
		super(name);
		this.region = region;
	}

	@Override
	public String toString() {
		return region.toString();
	}
}
