// Stands in for the early libGDX class FPSLogger: the game only holds one.
package com.badlogic.gdx.graphics;

public class FPSLogger {
}
