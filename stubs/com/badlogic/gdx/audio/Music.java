// Stands in for the early libGDX interface Music, with the members the game uses.
package com.badlogic.gdx.audio;

public interface Music {
	public void play();

	public void stop();

	public boolean isPlaying();

	public void setLooping(boolean isLooping);

	public void dispose();
}
