package com.ibm.rmc.library.persistence.distributed;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The activator of the distributed library persistence plug-in
 * (com.ibm.rmc.library.persistence.distributed): its log and message dialogs.
 */
public class Activator extends AbstractPlugin {

	public static final String PLUGIN_ID = "com.ibm.rmc.library.persistence.distributed"; //$NON-NLS-1$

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
