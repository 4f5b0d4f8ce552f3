package com.ibm.rmc.library.ui.xmi;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 * 
 */
public class RMCXMILibraryUIPlugin extends AbstractPlugin {

	public static final String PLUGIN_ID = RMCXMILibraryUIPlugin.class
			.getPackage().getName();
	private static RMCXMILibraryUIPlugin plugin;

	/**
	 * The constructor.
	 */
	public RMCXMILibraryUIPlugin() {
		// The framework creates a single instance. Recording it here lets getDefault work as soon
		// as the instance exists, even before start.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The license is requested only after super.start, so the plugin is fully started when the
		// check runs.
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0"); //$NON-NLS-1$
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		// This is cleared before super.stop, so getDefault returns null from the moment stopping
		// begins.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RMCXMILibraryUIPlugin getDefault() {
		return plugin;
	}
}
