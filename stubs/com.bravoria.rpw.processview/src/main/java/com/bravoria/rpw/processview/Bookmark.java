/*
 * Stand-in for the process-view bookmark library (com.bravoria.rpw.processview), which no registry
 * serves. Written from this project's callers (com.ibm.rmc.publisher.services.RSABookmarkPublisher).
 */
package com.bravoria.rpw.processview;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a process view: a name, an id, the page it opens, its icons and flags, and its children.
 */
public class Bookmark {

	private final String name;

	private final String id;

	private String fileName;

	private String closedIconName;

	private String openIconName;

	private boolean exist;

	private boolean fromContentLibrary;

	private boolean visible;

	private boolean isDefault;

	private boolean current;

	private final List<Bookmark> children = new ArrayList<Bookmark>();

	public Bookmark(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getClosedIconName() {
		return closedIconName;
	}

	public void setClosedIconName(String closedIconName) {
		this.closedIconName = closedIconName;
	}

	public String getOpenIconName() {
		return openIconName;
	}

	public void setOpenIconName(String openIconName) {
		this.openIconName = openIconName;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public boolean isFromContentLibrary() {
		return fromContentLibrary;
	}

	public void setFromContentLibrary(boolean fromContentLibrary) {
		this.fromContentLibrary = fromContentLibrary;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public void add(Bookmark child) {
		children.add(child);
	}

	public List<Bookmark> getChildren() {
		return children;
	}
}
