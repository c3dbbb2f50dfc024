// Stands in for the early libGDX interface Audio, with the members the game uses.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public interface Audio {
	public Music newMusic(FileHandle file);

	public Sound newSound(FileHandle file);
}
