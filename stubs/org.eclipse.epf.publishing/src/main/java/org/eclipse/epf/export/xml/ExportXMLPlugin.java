/*
 * Stand-in for the framework's XML export plug-in (org.eclipse.epf.export.xml), written from this project's callers.
 */
package org.eclipse.epf.export.xml;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the XML export. Its classes live in the bundle org.eclipse.epf.publishing, whose
 * activator is PublishingUIPlugin; this one is made on first use (its log, dialogs, images and
 * preferences are the bundle's).
 */
public class ExportXMLPlugin extends AbstractPlugin {

	private static ExportXMLPlugin plugin;

	public ExportXMLPlugin() {
		super();
		plugin = this;
	}

	public static synchronized ExportXMLPlugin getDefault() {
		if (plugin == null) {
			new ExportXMLPlugin();
		}
		return plugin;
	}
}
