/*
 * Stand-in for the framework's MS Project export wizard (org.eclipse.epf.export.msp.ui), written from this project's callers.
 */
package org.eclipse.epf.export.msp.ui;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the MS Project export wizard. Its classes live in the bundle org.eclipse.epf.publishing, whose
 * activator is PublishingUIPlugin; this one is made on first use (its log, dialogs, images and
 * preferences are the bundle's).
 */
public class ExportMSPUIPlugin extends AbstractPlugin {

	private static ExportMSPUIPlugin plugin;

	public ExportMSPUIPlugin() {
		super();
		plugin = this;
	}

	public static synchronized ExportMSPUIPlugin getDefault() {
		if (plugin == null) {
			new ExportMSPUIPlugin();
		}
		return plugin;
	}
}
