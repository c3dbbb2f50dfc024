// Stands in for the early libGDX scene2d class Actor: a named box in its group's coordinates,
// y growing upward.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Actor {
	public String name;
	public float x, y, width, height, rotation, originX, originY;
	public boolean touchable = true;

	public Actor(String name) {
		this.name = name;
	}
}
