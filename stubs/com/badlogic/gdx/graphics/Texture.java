// Stands in for the early libGDX class Texture: it reads the image for its size and names its file
// in the screen listing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class Texture {
	private final String name;
	private final int width, height;

	public Texture(FileHandle file) {
		try (InputStream in = file.read()) {
			BufferedImage image = ImageIO.read(in);
			width = image.getWidth();
			height = image.getHeight();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		name = file.path().substring(file.path().lastIndexOf('/') + 1);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void dispose() {
	}

	@Override
	public String toString() {
		return name;
	}
}
