/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common;

/**
 * The common plug-in's activator. It declares the extension points objectFactory, htmlFormatter,
 * version and commandLineRunners (see plugin.xml).
 */
public class CommonPlugin extends AbstractActivator {

	private static CommonPlugin plugin;

	public CommonPlugin() {
		super();
		plugin = this;
	}

	/** The shared instance; one is made when none was (a bundle that has not started). */
	public static synchronized CommonPlugin getDefault() {
		if (plugin == null) {
			new CommonPlugin();
		}
		return plugin;
	}

	@Override
	public String getId() {
		return "org.eclipse.epf.common"; //$NON-NLS-1$
	}
}
