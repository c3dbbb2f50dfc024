// Stands in for the early libGDX class FileHandle: an internal file, looked up in the working
// directory, then on the class path.
package com.badlogic.gdx.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class FileHandle {
	private final String path;

	public FileHandle(String path) {
		this.path = path;
	}

	public String path() {
		return path;
	}

	public InputStream read() {
		try {
			File file = new File(path);
			InputStream in = file.exists() ? new FileInputStream(file) : FileHandle.class.getResourceAsStream("/" + path);
			if (in == null) throw new RuntimeException("File not found: " + path + " (Internal)");
			return in;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public byte[] readBytes() {
		try (InputStream in = read()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
