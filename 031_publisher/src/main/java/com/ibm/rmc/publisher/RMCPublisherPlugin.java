package com.ibm.rmc.publisher;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.AbstractActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class RMCPublisherPlugin extends AbstractActivator {

	// The plug-in ID
	public static final String PLUGIN_ID = RMCPublisherPlugin.class.getName();

	// The shared instance
	private static RMCPublisherPlugin plugin;
	
	/**
	 * The constructor
	 */
	public RMCPublisherPlugin() {
		super();
		// Set in the constructor rather than in start, so getDefault works as soon as the bundle
		// object exists; DojoSite's static initializer depends on it.
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Requested only after super.start has finished.
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0");
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared after super.stop, so getDefault returns null once the bundle has stopped.
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static RMCPublisherPlugin getDefault() {
		return plugin;
	}
	
}
