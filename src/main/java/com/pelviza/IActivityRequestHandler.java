package com.pelviza;

/**
 * What the game asks of the program that runs it: SmartBubbles calls showAds, and
 * SmartBubblesDesktop implements it.
 */
public interface IActivityRequestHandler {
	public void showAds(boolean show);
}
