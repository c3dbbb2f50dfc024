// Stands in for the early libGDX class Animation: the game only holds one.
package com.badlogic.gdx.graphics.g2d;

public class Animation {
}
