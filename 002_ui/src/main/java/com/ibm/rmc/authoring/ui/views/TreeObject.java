package com.ibm.rmc.authoring.ui.views;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the selection trees of the configuration wizard and process builder pages: the object
 * it shows (the ROOT marker, a selection definition or a method plug-in), its children, its parent
 * and whether it is checked.
 */
public class TreeObject {

	private final Object object;

	private TreeObject parent;

	private final List<Object> children = new ArrayList<Object>();

	private boolean checked;

	public TreeObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public List<Object> getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/**
	 * Adds the child at the end and makes this node its parent.
	 */
	public void addChild(TreeObject child) {
		children.add(child);
		child.parent = this;
	}

	public TreeObject getParent() {
		return parent;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean getChecked() {
		return checked;
	}
}
