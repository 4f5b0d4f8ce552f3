/*
 * Plugin activator that keeps the running instance in a static field for getDefault, and requests
 * a license for this bundle id when it starts.
 */
package com.ibm.rmc.common;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

public class CommonPlugin extends AbstractPlugin {
	private static CommonPlugin plugin;

	public CommonPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared after super.stop, so getDefault returns null once the bundle has stopped.
		plugin = null;
	}

	public static CommonPlugin getDefault() {
		return plugin;
	}

	public static void testLicense() {
	}
}
