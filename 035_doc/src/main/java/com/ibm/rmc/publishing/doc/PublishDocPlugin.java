/*
 * Bundle activator for the document-publishing plug-in. The constructor stores the instance in a
 * static field that getDefault returns. start requests a license after the base startup, and stop
 * clears the field before the base shutdown.
 */
package com.ibm.rmc.publishing.doc;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

public class PublishDocPlugin extends AbstractPlugin {
	public static final String PLUGIN_ID = "com.ibm.rmc.publishing.doc"; //$NON-NLS-1$
	private static PublishDocPlugin plugin;

	/**
	 * The constructor.
	 */
	public PublishDocPlugin() {
		// Other classes reach the plug-in logger and preference store through this field, so
		// getDefault returns null before construction and after stop.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		//LicenseCheck
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0");
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static PublishDocPlugin getDefault() {
		return plugin;
	}
	
}
