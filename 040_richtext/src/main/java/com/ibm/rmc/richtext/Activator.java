package com.ibm.rmc.richtext;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the RMC rich text extensions (spell checking, image maps). The constructor
 * sets the shared instance; images come from the plug-in's icons folder, for example
 * "full/etool16/chk_spelling.gif".
 */
public class Activator extends AbstractPlugin {

	/** The plug-in id, also the bundle's symbolic name. */
	public static final String PLUGIN_ID = "com.ibm.rmc.richtext"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
