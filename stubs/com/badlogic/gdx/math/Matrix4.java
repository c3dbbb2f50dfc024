// Stands in for the early libGDX class Matrix4: nothing is rendered, so it holds no projection.
package com.badlogic.gdx.math;

public class Matrix4 {
	public Matrix4 set(Matrix4 matrix) {
		return this;
	}

	public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
		return this;
	}
}
