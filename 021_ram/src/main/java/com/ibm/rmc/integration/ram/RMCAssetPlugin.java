/*
 * Keeps a static handle to the running plug-in instance. The handle is set in the constructor and
 * cleared in stop, and a license is requested once the bundle has started.
 */
package com.ibm.rmc.integration.ram;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.ui.AbstractPlugin;
import org.osgi.framework.BundleContext;

public class RMCAssetPlugin extends AbstractPlugin {
	public static final String PLUGIN_ID = RMCAssetPlugin.class.getName();
	private static RMCAssetPlugin plugin;
	
	public RMCAssetPlugin() {
		super();
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0"); //$NON-NLS-1$  //$NON-NLS-2$
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns null before construction or after stop.
	 */
	public static RMCAssetPlugin getDefault() {
		return plugin;
	}
}
