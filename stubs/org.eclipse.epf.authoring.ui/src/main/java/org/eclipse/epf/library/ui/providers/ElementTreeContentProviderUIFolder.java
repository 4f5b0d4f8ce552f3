/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.providers;

import org.eclipse.swt.graphics.Image;

/**
 * A folder node of an element tree that is not a model object (e.g. the "Tasks" folder under a
 * plug-in): a name, an image and the node it is under.
 */
public class ElementTreeContentProviderUIFolder {

	private String name;

	private Image image;

	private Object parent;

	public ElementTreeContentProviderUIFolder(String name, Image image, Object parent) {
		this.name = name;
		this.image = image;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public Image getImage() {
		return image;
	}

	public Object getParent() {
		return parent;
	}

	public String toString() {
		return name;
	}
}
