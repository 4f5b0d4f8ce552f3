/*
 * Plug-in activator that keeps the running instance in a static field for getDefault, and asks for
 * a license once the base start has finished.
 */
package com.ibm.rmc.export.msp.ui;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class RMCExportMSPUIPlugin extends AbstractPlugin {
	
	private static RMCExportMSPUIPlugin plugin;

	
	/**
	 * The constructor
	 */
	public RMCExportMSPUIPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LicenseCheck.requestLicense(this,
				"com.ibm.rmc.common", "7.1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared after the base stop, so getDefault returns null until a new instance is
		// constructed.
		plugin = null;
	}

	public static RMCExportMSPUIPlugin getDefault() {
		return plugin;
	}
}
