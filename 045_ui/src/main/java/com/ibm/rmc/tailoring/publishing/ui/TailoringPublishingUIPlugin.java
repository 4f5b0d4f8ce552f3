/*
 * Activator for the tailoring publishing UI bundle: the constructor stores the instance for
 * getDefault, start requests a license through LicenseCheck after the base start, and stop clears
 * the instance before the base stop.
 */
package com.ibm.rmc.tailoring.publishing.ui;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

public class TailoringPublishingUIPlugin extends AbstractPlugin {

	private static TailoringPublishingUIPlugin plugin;

	public TailoringPublishingUIPlugin() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0");
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static TailoringPublishingUIPlugin getDefault() {
		return plugin;
	}

}
