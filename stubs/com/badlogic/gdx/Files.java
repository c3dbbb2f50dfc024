// Stands in for the early libGDX interface Files, with the members the game uses.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	public enum FileType {
		Internal
	}

	public FileHandle internal(String path);

	public FileHandle getFileHandle(String path, FileType type);
}
