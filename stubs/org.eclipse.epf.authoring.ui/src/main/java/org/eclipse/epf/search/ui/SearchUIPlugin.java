/*
 * Stand-in for the framework's org.eclipse.epf.search.ui package, written from this project's callers.
 */
package org.eclipse.epf.search.ui;

import org.eclipse.epf.common.ui.AbstractPlugin;

/**
 * The method search UI plug-in (its classes are part of the authoring UI bundle).
 */
public class SearchUIPlugin extends AbstractPlugin {

	private static SearchUIPlugin plugin;

	public SearchUIPlugin() {
		super();
		plugin = this;
	}

	/**
	 * The plug-in object; made on first use.
	 */
	public static synchronized SearchUIPlugin getDefault() {
		if (plugin == null) {
			new SearchUIPlugin();
		}
		return plugin;
	}
}
