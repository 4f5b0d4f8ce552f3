/*
 * Stand-in for the framework's MS Project export plug-in (org.eclipse.epf.export.msp), written from this project's callers.
 */
package org.eclipse.epf.export.msp;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the MS Project export. Its classes live in the bundle org.eclipse.epf.publishing, whose
 * activator is PublishingUIPlugin; this one is made on first use (its log, dialogs, images and
 * preferences are the bundle's).
 */
public class ExportMSPPlugin extends AbstractPlugin {

	private static ExportMSPPlugin plugin;

	public ExportMSPPlugin() {
		super();
		plugin = this;
	}

	public static synchronized ExportMSPPlugin getDefault() {
		if (plugin == null) {
			new ExportMSPPlugin();
		}
		return plugin;
	}
}
