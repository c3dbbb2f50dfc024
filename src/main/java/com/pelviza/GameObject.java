package com.pelviza;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.actors.Label;

//------------------------------------------------------------
//Required class for everything that appears on the screen 
//------------------------------------------------------------
public class GameObject
{
/**
 * Fields are package-private and set by nothing here, so any object left unused stays null, zero
 * or false; code in com.pelviza reads them directly.
 */
Sprite spr;
Button btn;
Image img;
Label lbl;
Animation ani;

TextureRegion keyframe;
float xStart, yStart, x, y, speed, angle, width, height, size;
int frames, frame, count, countActive, score, number, xp, yp, dx, dy, type, direction, id, cell;
boolean remove, active, checkDelete, visible, found, drop, move, start, pressed;
String dir, name, textScores, textUser, textPlace;

}	// End class GameObject
