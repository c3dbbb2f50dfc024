// Stands in for the early libGDX class Color: only the constant the game uses.
package com.badlogic.gdx.graphics;

public class Color {
	public static final Color WHITE = new Color();
}
