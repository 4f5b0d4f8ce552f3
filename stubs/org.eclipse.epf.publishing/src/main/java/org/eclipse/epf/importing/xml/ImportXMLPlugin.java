/*
 * Stand-in for the framework's XML import plug-in (org.eclipse.epf.importing.xml), written from this project's callers.
 */
package org.eclipse.epf.importing.xml;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the XML import. Its classes live in the bundle org.eclipse.epf.publishing, whose
 * activator is PublishingUIPlugin; this one is made on first use (its log, dialogs, images and
 * preferences are the bundle's).
 */
public class ImportXMLPlugin extends AbstractPlugin {

	private static ImportXMLPlugin plugin;

	public ImportXMLPlugin() {
		super();
		plugin = this;
	}

	public static synchronized ImportXMLPlugin getDefault() {
		if (plugin == null) {
			new ImportXMLPlugin();
		}
		return plugin;
	}
}
