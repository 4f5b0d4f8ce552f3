/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing), written from this project's callers.
 */
package org.eclipse.epf.importing;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the plug-in and configuration import. Its classes live in the bundle org.eclipse.epf.publishing, whose
 * activator is PublishingUIPlugin; this one is made on first use (its log, dialogs, images and
 * preferences are the bundle's).
 */
public class ImportPlugin extends AbstractPlugin {

	private static ImportPlugin plugin;

	public ImportPlugin() {
		super();
		plugin = this;
	}

	public static synchronized ImportPlugin getDefault() {
		if (plugin == null) {
			new ImportPlugin();
		}
		return plugin;
	}
}
