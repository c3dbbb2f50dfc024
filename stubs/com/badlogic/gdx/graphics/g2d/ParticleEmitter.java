// Stands in for the early libGDX class ParticleEmitter: the game only holds one.
package com.badlogic.gdx.graphics.g2d;

public class ParticleEmitter {
}
