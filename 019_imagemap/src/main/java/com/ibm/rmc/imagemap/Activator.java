package com.ibm.rmc.imagemap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the image map editor. The constructor sets the shared instance.
 */
public class Activator extends AbstractUIPlugin {

	/** The plug-in id, also the bundle's symbolic name. */
	public static final String PLUGIN_ID = "com.ibm.rmc.imagemap"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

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

	/**
	 * Returns the image descriptor of a file under this plug-in's icons folder, for example
	 * "full/etool16/Rectangle_pal16.gif".
	 */
	public ImageDescriptor getImageDescriptor(String path) {
		return ImageDescriptor.createFromFile(Activator.class, "/icons/" + path); //$NON-NLS-1$
	}
}
