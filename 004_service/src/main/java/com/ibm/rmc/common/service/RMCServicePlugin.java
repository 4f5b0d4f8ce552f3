package com.ibm.rmc.common.service;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.AbstractActivator;
import org.osgi.framework.BundleContext;

/**
 * The common service plugin class for rmc.
 */
public class RMCServicePlugin extends AbstractActivator {

	// The shared instance.
	private static RMCServicePlugin plugin;
	
	/**
	 * The constructor.
	 */
	public RMCServicePlugin() {
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		// The superclass start runs before the license request, so the activator is fully started
		// when the request is made.
		super.start(context);
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// getDefault returns null after stop and before construction.
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static RMCServicePlugin getDefault() {
		return plugin;
	}

	public static void testLicense() {}
}
