package com.ibm.rmc.search.ui;

import org.eclipse.epf.common.ui.AbstractPlugin;

/**
 * The library search UI plug-in (com.ibm.rmc.search.ui): its images (under icons/), message
 * dialogs and preference store (the search scope type).
 */
public class Activator extends AbstractPlugin {

	private static Activator plugin;

	/**
	 * Made by the framework when the bundle starts; it becomes the shared instance.
	 */
	public Activator() {
		super();
		plugin = this;
	}

	/**
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
