package com.ibm.rmc.export.rtc.ui;

import org.eclipse.epf.common.ui.AbstractPlugin;

/**
 * The plug-in class of the work item template export wizard.
 */
public class Activator extends AbstractPlugin {

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
