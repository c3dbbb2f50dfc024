// Stands in for the early libGDX scene2d class Stage: stage coordinates are window pixels with y
// from the bottom. Touches go to the topmost touchable Button under them; draw() lists the actors
// it would draw, for the stand-in window's screen command.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Label;

public class Stage {
	/** What the last draw() drew: a line an actor, as the stand-in window's screen prints it. */
	public static String drawn = "";

	private final float height;
	private final Group root = new Group("root");
	private Button pressed;
	private float pressedX, pressedY;
	private Actor lastTouched;

	public Stage(float width, float height, boolean stretch) {
		this.height = height;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void clear() {
		root.clear();
	}

	public void act(float delta) {
	}

	public void draw() {
		StringBuilder listing = new StringBuilder();
		draw(root, 0, 0, listing);
		drawn = listing.toString();
	}

	private void draw(Group group, float groupX, float groupY, StringBuilder listing) {
		for (Actor actor : group.children) {
			float x = groupX + actor.x, y = groupY + actor.y;
			if (actor instanceof Group) {
				draw((Group)actor, x, y, listing);
			} else {
				// A label's y is the top of its text; other actors stand on theirs.
				float top = actor instanceof Label ? y : y + actor.height;
				listing.append(actor.getClass().getSimpleName() + " " + actor.name + " " + Math.round(x) + "," + Math.round(height - top)
					+ " " + Math.round(actor.width) + "x" + Math.round(actor.height) + " " + actor + "\n");
			}
		}
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		pressed = hit(root, 0, 0, x, height - y);
		return pressed != null;
	}

	/** The last-added touchable Button whose box holds the point, or null. */
	private Button hit(Group group, float groupX, float groupY, float x, float y) {
		for (int i = group.children.size() - 1; i >= 0; i--) {
			Actor actor = group.children.get(i);
			if (actor instanceof Group) {
				Button button = hit((Group)actor, groupX + actor.x, groupY + actor.y, x, y);
				if (button != null) return button;
			} else if (actor instanceof Button && actor.touchable && contains(actor, x - groupX, y - groupY)) {
				pressedX = groupX;
				pressedY = groupY;
				return (Button)actor;
			}
		}
		return null;
	}

	private boolean contains(Actor actor, float x, float y) {
		return x >= actor.x && x < actor.x + actor.width && y >= actor.y && y < actor.y + actor.height;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		Button touched = pressed;
		if (touched == null) return false;
		pressed = null;
		lastTouched = touched;
		if (touched.clickListener != null && contains(touched, x - pressedX, height - y - pressedY)) touched.clickListener.clicked(touched);
		return true;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	public boolean touchMoved(int x, int y) {
		return false;
	}

	public Actor getLastTouchedChild() {
		return lastTouched;
	}
}
