// Stands in for the early libGDX interface Preferences, with the members the game uses.
package com.badlogic.gdx;

public interface Preferences {
	public int getInteger(String key);

	public void putInteger(String key, int value);
}
