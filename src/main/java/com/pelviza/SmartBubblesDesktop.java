/*
 * Launches the game on desktop in an 800 by 480 window through the JOGL backend, passing this
 * class as the request handler.
 */
package com.pelviza;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class SmartBubblesDesktop implements IActivityRequestHandler {
	private static SmartBubblesDesktop application;

	public static void main(String[] argv) {

		if (application == null) application = new SmartBubblesDesktop();
		new JoglApplication(new SmartBubbles(application), "Smart Bubbles", 800, 480, false);
	}

	/**
	 * Ad requests from the game are accepted and ignored, so the call has no effect here.
	 */
	@Override
	public void showAds(boolean show) {
	}
}
