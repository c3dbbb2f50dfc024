// Stands in for the early libGDX scene2d class Group: actors drawn in the order they were added,
// shifted by the group's x and y.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

public class Group extends Actor {
	final List<Actor> children = new ArrayList<Actor>();

	public Group(String name) {
		super(name);
	}

	public void addActor(Actor actor) {
		children.add(actor);
	}

	public void removeActor(Actor actor) {
		children.remove(actor);
	}

	/** The first actor of that name, looking into child groups too; null where there is none. */
	public Actor findActor(String name) {
		for (Actor actor : children) {
			if (name.equals(actor.name)) return actor;
			if (actor instanceof Group) {
				Actor found = ((Group)actor).findActor(name);
				if (found != null) return found;
			}
		}
		return null;
	}

	public void clear() {
		children.clear();
	}
}
