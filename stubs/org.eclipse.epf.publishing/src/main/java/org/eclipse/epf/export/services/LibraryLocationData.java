/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export.services), written from this project's callers.
 */
package org.eclipse.epf.export.services;

/**
 * Where an exported library goes: its name and the folder its file is written to.
 */
public class LibraryLocationData {

	private String libName;

	private String parentFolder;

	public String getLibName() {
		return libName;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}

	public String getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(String parentFolder) {
		this.parentFolder = parentFolder;
	}
}
