package com.ibm.rmc.export.jazz.ui;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.ui.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The ExportJazzUIPlugin extends AbstractPlugin to be the plug-in class for the Jazz export UI plug-in.
 */
public class ExportJazzUIPlugin extends AbstractPlugin {

	/**
	 * Set when the platform constructs the plug-in and cleared in stop, so it is null before
	 * construction and after shutdown.
	 */
	private static ExportJazzUIPlugin plugin;

	public ExportJazzUIPlugin() {
		plugin = this;
	}
	
	/** (non-Javadoc)
	 * @see org.eclipse.epf.common.ui.AbstractPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The superclass start runs first, before the license request below.
		super.start(context);
		
		// RMC license check
		LicenseCheck.requestLicense(this,
				"com.ibm.rmc.common", "7.5.0"); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}


	/**
	 * Returns null once stop has run; callers must not cache the result across a restart.
	 */
	public static ExportJazzUIPlugin getDefault() {
		return plugin;
	}

}
