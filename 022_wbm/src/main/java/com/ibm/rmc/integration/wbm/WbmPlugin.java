package com.ibm.rmc.integration.wbm;

import org.eclipse.epf.common.ui.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator of the business-modeler XML import and export. Its preference store keeps
 * the last import and export settings (WBMPreferences); its logger, message dialog and images come
 * from AbstractPlugin.
 */
public class WbmPlugin extends AbstractPlugin {

	/**
	 * Set by the constructor and cleared in stop, so getDefault returns null before construction
	 * and after the bundle stops.
	 */
	private static WbmPlugin plugin;

	public WbmPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static WbmPlugin getDefault() {
		return plugin;
	}
}
