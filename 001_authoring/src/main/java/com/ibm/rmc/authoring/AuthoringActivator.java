package com.ibm.rmc.authoring;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.AbstractActivator;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator; getDefault() returns the shared instance only while the bundle is started.
 */
public class AuthoringActivator extends AbstractActivator {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rmc.authoring"; //$NON-NLS-1$
		
	private static AuthoringActivator plugin;

	/**
	 * The constructor
	 */
	public AuthoringActivator() {
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, so getDefault() returns null before that.
		plugin = this;

		// Runs after the shared instance is set, so getDefault() already works here.
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0");
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault() returns null during shutdown.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static AuthoringActivator getDefault() {
		return plugin;
	}

}
