/*
 * Stand-in for the framework's publishing UI plug-in (org.eclipse.epf.publishing.ui), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The activator of the bundle org.eclipse.epf.publishing (publishing, export and import).
 */
public class PublishingUIPlugin extends AbstractPlugin {

	private static PublishingUIPlugin plugin;

	public PublishingUIPlugin() {
		super();
		plugin = this;
	}

	public static synchronized PublishingUIPlugin getDefault() {
		if (plugin == null) {
			new PublishingUIPlugin();
		}
		return plugin;
	}
}
