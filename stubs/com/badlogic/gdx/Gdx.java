// Stands in for the early libGDX class Gdx: the window sets these when it starts.
package com.badlogic.gdx;

public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Files files;
	public static Audio audio;
}
