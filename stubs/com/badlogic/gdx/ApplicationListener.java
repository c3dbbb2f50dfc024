// Stands in for the early libGDX interface ApplicationListener, with the members the game uses.
package com.badlogic.gdx;

public interface ApplicationListener {
	public void create();

	public void resize(int width, int height);

	public void render();

	public void pause();

	public void resume();

	public void dispose();
}
