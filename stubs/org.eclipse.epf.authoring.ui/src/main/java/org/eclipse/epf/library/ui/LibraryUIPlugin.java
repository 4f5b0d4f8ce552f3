/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import org.eclipse.epf.common.ui.AbstractPlugin;

/**
 * The library UI plug-in (its classes are part of the authoring UI bundle).
 */
public class LibraryUIPlugin extends AbstractPlugin {

	private static LibraryUIPlugin plugin;

	public LibraryUIPlugin() {
		super();
		plugin = this;
	}

	/**
	 * The plug-in object; made on first use.
	 */
	public static synchronized LibraryUIPlugin getDefault() {
		if (plugin == null) {
			new LibraryUIPlugin();
		}
		return plugin;
	}
}
