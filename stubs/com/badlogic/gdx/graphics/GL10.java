// Stands in for the early libGDX interface GL10, with the members the game uses.
package com.badlogic.gdx.graphics;

public interface GL10 {
	public static final int GL_COLOR_BUFFER_BIT = 0x00004000;

	public void glClear(int mask);
}
