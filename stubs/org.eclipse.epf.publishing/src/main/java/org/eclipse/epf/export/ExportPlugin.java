/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export), written from this project's callers.
 */
package org.eclipse.epf.export;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the plug-in and configuration export. Its classes live in the bundle org.eclipse.epf.publishing, whose
 * activator is PublishingUIPlugin; this one is made on first use (its log, dialogs, images and
 * preferences are the bundle's).
 */
public class ExportPlugin extends AbstractPlugin {

	private static ExportPlugin plugin;

	public ExportPlugin() {
		super();
		plugin = this;
	}

	public static synchronized ExportPlugin getDefault() {
		if (plugin == null) {
			new ExportPlugin();
		}
		return plugin;
	}
}
