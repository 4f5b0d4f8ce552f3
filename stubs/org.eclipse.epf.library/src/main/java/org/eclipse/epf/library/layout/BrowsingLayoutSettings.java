/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import java.io.File;

/**
 * Where the layouts take their style sheets, scripts and CSS from when pages are shown in the
 * program (not published), and whether these settings changed since the pages were made.
 */
public class BrowsingLayoutSettings {

	public static final BrowsingLayoutSettings INSTANCE = new BrowsingLayoutSettings();

	private File xslPath;
	private File cssPath;
	private File scriptPath;
	private boolean changed;

	protected BrowsingLayoutSettings() {
	}

	public File getXslPath() {
		return xslPath;
	}

	public void setXslPath(File xslPath) {
		this.xslPath = xslPath;
		changed = true;
	}

	public File getCssPath() {
		return cssPath;
	}

	public void setCssPath(File cssPath) {
		this.cssPath = cssPath;
		changed = true;
	}

	public File getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(File scriptPath) {
		this.scriptPath = scriptPath;
		changed = true;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged() {
		changed = true;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
