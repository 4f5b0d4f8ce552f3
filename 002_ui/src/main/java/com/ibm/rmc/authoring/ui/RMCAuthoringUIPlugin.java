package com.ibm.rmc.authoring.ui;

import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.rmc.authoring.ui.util.AuthoringUIAPIAccessorImpl;
import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;

import java.util.Date;

import org.eclipse.epf.common.ui.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
@SuppressWarnings("nls")
public class RMCAuthoringUIPlugin extends AbstractPlugin {

	/** The plug-in ID. */
	public final static String PLUGIN_ID = RMCAuthoringUIPlugin.class
			.getPackage().getName();

	// The shared instance
	private static RMCAuthoringUIPlugin plugin;

	private Date startTime;

	/**
	 * The constructor
	 */
	public RMCAuthoringUIPlugin() {
		// Publishes this instance to getDefault as soon as the framework constructs the activator;
		// stop clears it again.
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		// Set only after super.start returns, so getStartTime returns null before start has run.
		startTime = new Date();
		// request the product license for this plug-in
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0");
		// the library layer reaches this plug-in's code through the accessor
		AuthoringUIAPIAccessor.setInstance(new AuthoringUIAPIAccessorImpl());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// From here on getDefault returns null, so code that can run after shutdown must handle
		// null.
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static RMCAuthoringUIPlugin getDefault() {
		return plugin;
	}

	public Date getStartTime() {
		return startTime;
	}
}
