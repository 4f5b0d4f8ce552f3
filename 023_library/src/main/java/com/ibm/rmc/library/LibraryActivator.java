package com.ibm.rmc.library;

import org.eclipse.epf.common.AbstractActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator of the library plug-in (com.ibm.rmc.library): its log, preferences and debug
 * options (.options: com.ibm.rmc.library/PBDebug, PBDebug1).
 */
public class LibraryActivator extends AbstractActivator {

	public static final String PLUGIN_ID = "com.ibm.rmc.library"; //$NON-NLS-1$

	private static LibraryActivator plugin;

	public LibraryActivator() {
		super();
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * The shared instance.
	 */
	public static LibraryActivator getDefault() {
		return plugin;
	}
}
