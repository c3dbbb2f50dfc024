// Stands in for the early libGDX interface Input, with the members the game uses.
package com.badlogic.gdx;

public interface Input {
	public interface TextInputListener {
		public void input(String text);

		public void cancled();
	}

	public int getX();

	public int getY();

	public boolean isKeyPressed(int key);

	public boolean isAccelerometerAvailable();

	public boolean justTouched();

	public boolean isTouched();

	public void setInputProcessor(InputProcessor processor);

	public void setOnscreenKeyboardVisible(boolean visible);

	public void getTextInput(TextInputListener listener, String title, String text);
}
