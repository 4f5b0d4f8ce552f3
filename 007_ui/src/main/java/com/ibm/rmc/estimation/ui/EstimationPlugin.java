/*
 * Bundle activator for the estimation plug-in. The constructor publishes the shared instance,
 * start requests a license and then starts the estimation UI service, and stop clears the shared
 * instance before delegating to the superclass.
 */
package com.ibm.rmc.estimation.ui;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

public class EstimationPlugin extends AbstractPlugin {

	// The shared instance.
	private static EstimationPlugin plugin;

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rmc.estimation"; //$NON-NLS-1$

	public EstimationPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {

		super.start(context);
		
		// Runs after super.start, so the plug-in is initialized before the license is requested,
		// and before the UI service is started.
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0");//$NON-NLS-1$ //$NON-NLS-2$ 
		
		EstimationUIService.getInstance().start();
		
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Once stopped, getDefault returns null, so callers must not use it after shutdown.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static EstimationPlugin getDefault() {
		return plugin;
	}
	
}
