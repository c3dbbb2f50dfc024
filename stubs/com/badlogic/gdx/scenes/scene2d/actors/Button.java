// Stands in for the early libGDX scene2d class Button: the stage calls its clickListener when a
// touch goes down and up in its box.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Button extends Actor {
	public ClickListener clickListener;
	private final TextureRegion up;

	public Button(String name, TextureRegion region) {
		this(name, region, region);
	}

	public Button(String name, TextureRegion up, TextureRegion down) {
		super(name);
		this.up = up;
	}

	@Override
	public String toString() {
		return up.toString();
	}

	public interface ClickListener {
		public void clicked(Button button);
	}
}
