/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the library services.
 */
public class LibraryPlugin extends AbstractPlugin {

	public static final String PLUGIN_ID = "org.eclipse.epf.library"; //$NON-NLS-1$

	private static LibraryPlugin plugin;

	public LibraryPlugin() {
		super();
		plugin = this;
	}

	@Override
	protected void init(org.osgi.framework.BundleContext context) throws Exception {
		super.init(context);
		LibraryService.getInstance();
	}

	/** The shared instance (created when no bundle started it). */
	public static synchronized LibraryPlugin getDefault() {
		if (plugin == null) {
			new LibraryPlugin();
		}
		return plugin;
	}

	/** Logs the error with the plug-in's logger. */
	public static void log(Throwable e) {
		try {
			getDefault().getLogger().logError(e);
		} catch (Throwable t) {
			e.printStackTrace();
		}
	}
}
