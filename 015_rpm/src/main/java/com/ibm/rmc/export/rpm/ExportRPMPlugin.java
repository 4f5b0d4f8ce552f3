package com.ibm.rmc.export.rpm;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class ExportRPMPlugin extends AbstractPlugin {

	// The shared instance.
	private static ExportRPMPlugin plugin;

	/**
	 * The constructor.
	 */
	public ExportRPMPlugin() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The license for com.ibm.rmc.common is requested only after the base plugin has started.
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0");
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared on stop, so getDefault returns null once the bundle is stopped.
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static ExportRPMPlugin getDefault() {
		return plugin;
	}

}
