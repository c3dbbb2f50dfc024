// Stands in for the early libGDX interface Application, with the members the game uses.
package com.badlogic.gdx;

public interface Application {
	public Input getInput();

	public Preferences getPreferences(String name);
}
