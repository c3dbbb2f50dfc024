// Stands in for the early libGDX class ParticleEffect: nothing is rendered, so it draws no
// particles.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class ParticleEffect {
	public void load(FileHandle effectFile, FileHandle imagesDir) {
	}

	public void setPosition(float x, float y) {
	}
}
