// Stands in for the early libGDX interface Sound, with the members the game uses.
package com.badlogic.gdx.audio;

public interface Sound {
	public void play();

	public void dispose();
}
