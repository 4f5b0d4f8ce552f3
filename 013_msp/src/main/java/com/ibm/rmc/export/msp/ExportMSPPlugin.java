/*
 * Plugin activator that keeps the running instance in a static field for getDefault and requests a
 * license when the bundle starts. stop clears that field, so getDefault returns null after the
 * bundle stops.
 */
package com.ibm.rmc.export.msp;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

public class ExportMSPPlugin extends AbstractPlugin {

	private static ExportMSPPlugin plugin;

	public ExportMSPPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	public static ExportMSPPlugin getDefault() {
		return plugin;
	}

}
