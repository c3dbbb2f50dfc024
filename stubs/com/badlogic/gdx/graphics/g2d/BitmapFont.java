// Stands in for the early libGDX class BitmapFont: it reads the line height from the font file,
// and a text measures half the line height a character.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapFont {
	private final float lineHeight;

	public BitmapFont(FileHandle fontFile, boolean flip) {
		Matcher common = Pattern.compile("^common .*?lineHeight=(\\d+)", Pattern.MULTILINE)
			.matcher(new String(fontFile.readBytes(), StandardCharsets.UTF_8));
		if (!common.find()) throw new RuntimeException("No lineHeight in " + fontFile.path());
		lineHeight = Integer.parseInt(common.group(1));
	}

	public TextBounds getBounds(CharSequence str) {
		TextBounds bounds = new TextBounds();
		bounds.width = str.length() * lineHeight / 2;
		bounds.height = lineHeight;
		return bounds;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	public void dispose() {
	}

	public static class TextBounds {
		public float width, height;

		public TextBounds() {
		}
	}
}
