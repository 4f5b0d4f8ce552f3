package com.ibm.rmc.export.jtp.ui;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the practice export UI (com.ibm.rmc.export.jtp.ui): its images, preferences
 * and message dialogs.
 */
public class Activator extends AbstractPlugin {

	public static final String PLUGIN_ID = "com.ibm.rmc.export.jtp.ui"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		super();
		plugin = this;
	}

	/**
	 * The shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
