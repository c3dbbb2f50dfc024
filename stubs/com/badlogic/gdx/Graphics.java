// Stands in for the early libGDX interface Graphics, with the members the game uses.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public interface Graphics {
	public int getWidth();

	public int getHeight();

	public GL10 getGL10();

	public float getDeltaTime();

	public int getFramesPerSecond();
}
