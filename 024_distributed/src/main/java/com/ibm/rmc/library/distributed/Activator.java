package com.ibm.rmc.library.distributed;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The activator of the distributed library plug-in (com.ibm.rmc.library.distributed): its log.
 */
public class Activator extends AbstractPlugin {

	public static final String PLUGIN_ID = "com.ibm.rmc.library.distributed"; //$NON-NLS-1$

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
