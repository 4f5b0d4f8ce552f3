/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

/**
 * Where the layouts take their style sheets, scripts and CSS from when pages are shown in the
 * program (not published), and whether these settings changed since the pages were made.
 */
public class BrowsingLayoutSettings {

	public static final BrowsingLayoutSettings INSTANCE = new BrowsingLayoutSettings();

	private String xslPath;
	private String cssPath;
	private String scriptPath;
	private boolean changed;

	protected BrowsingLayoutSettings() {
	}

	public String getXslPath() {
		return xslPath;
	}

	public void setXslPath(String xslPath) {
		this.xslPath = xslPath;
		changed = true;
	}

	public String getCssPath() {
		return cssPath;
	}

	public void setCssPath(String cssPath) {
		this.cssPath = cssPath;
		changed = true;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String scriptPath) {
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
