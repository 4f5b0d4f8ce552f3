package com.ibm.rmc.reporting;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ReportingPlugin extends AbstractPlugin {

	// The shared instance
	private static ReportingPlugin plugin;

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static ReportingPlugin getDefault() {
		return plugin;
	}

	/**
	 * The framework constructs the activator, and the constructor publishes it, so getDefault
	 * returns it even before start has run.
	 */
	public ReportingPlugin() {
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The license request is made after super.start, so the bundle is already started when it
		// runs.
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// After stop, getDefault returns null until another activator is constructed.
		plugin = null;
	}

}
