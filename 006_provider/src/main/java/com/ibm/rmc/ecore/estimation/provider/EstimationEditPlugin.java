package com.ibm.rmc.ecore.estimation.provider;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.epf.uma.provider.UmaEditPlugin;
import org.osgi.framework.BundleContext;

/**
 * This is the central singleton for the Estimation edit plugin.
 */
public final class EstimationEditPlugin extends EMFPlugin {
	/**
	 * Keep track of the singleton.
	 */
	public static final EstimationEditPlugin INSTANCE = new EstimationEditPlugin();

	/**
	 * Keep track of the singleton.
	 */
	private static Implementation plugin;

	/**
	 * Create the instance.
	 */
	public EstimationEditPlugin() {
		// UmaEditPlugin is the delegate locator, so strings and images missing from this plugin
		// are looked up there.
		super(new ResourceLocator[] { UmaEditPlugin.INSTANCE, });
	}

	/**
	 * Returns the master resource locator that will be used to find message database bundles
	 * in the plugin. 
	 * @return
	 * 		the master resource locator.
	 */
	@Override
	public ResourceLocator getPluginResourceLocator() {
		// Null until the runtime constructs Implementation.
		return plugin;
	}

	/**
	 * Returns the singleton instance of the Eclipse plugin.
	 * @return
	 * 		the singleton instance.
	 */
	public static Implementation getPlugin() {
		return plugin;
	}

	/**
	 * The actual implementation of the Eclipse <b>Plugin</b>.
	 */
	public static class Implementation extends EclipsePlugin {
		/**
		 * Creates an instance.
		 */
		public Implementation() {
			// The constructor records the instance in the static field. Until then, getPlugin and
			// getPluginResourceLocator return null.
			super();

			// Remember the static instance.
			plugin = this;
		}

		@Override
		public void start(BundleContext context) throws Exception {
			super.start(context);
			// Runs only after super.start has completed bundle startup.
			LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
