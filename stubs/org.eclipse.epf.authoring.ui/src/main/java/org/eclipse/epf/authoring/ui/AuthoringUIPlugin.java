/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.epf.common.ui.AbstractPlugin;

/**
 * The authoring UI plug-in.
 */
public class AuthoringUIPlugin extends AbstractPlugin {

	private static AuthoringUIPlugin plugin;

	public AuthoringUIPlugin() {
		super();
		plugin = this;
	}

	public static AuthoringUIPlugin getDefault() {
		return plugin;
	}
}
