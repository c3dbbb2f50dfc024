// Stands in for the early libGDX scene2d class Label: a text whose y is its top, sized by its
// font when it is made.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {
	public String text;

	public Label(String name, BitmapFont font, String text) {
		super(name);
		this.text = text;
		BitmapFont.TextBounds bounds = font.getBounds(text);
		width = bounds.width;
		height = bounds.height;
	}

	@Override
	public String toString() {
		return text;
	}
}
