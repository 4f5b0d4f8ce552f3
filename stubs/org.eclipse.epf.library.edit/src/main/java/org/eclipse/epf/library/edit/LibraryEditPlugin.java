/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in of the edit layer. {@link #INSTANCE} is the resource locator of its item providers
 * (strings from plugin.properties, images under icons/); {@link #getDefault()} is the bundle
 * activator (logger, preferences).
 */
public final class LibraryEditPlugin extends EMFPlugin {

	public static final LibraryEditPlugin INSTANCE = new LibraryEditPlugin();

	private static Implementation plugin;

	public LibraryEditPlugin() {
		super(new ResourceLocator[] { org.eclipse.epf.uma.provider.UmaEditPlugin.INSTANCE });
	}

	/** Resources are read from this bundle's files whether or not it has been started. */
	@Override
	public ResourceLocator getPluginResourceLocator() {
		return null;
	}

	/** The activator; created by the framework (or a test) and then shared. */
	public static Implementation getDefault() {
		if (plugin == null) {
			new Implementation();
		}
		return plugin;
	}

	public static Implementation getPlugin() {
		return getDefault();
	}

	/** The bundle activator. */
	public static class Implementation extends AbstractPlugin {
		public Implementation() {
			super();
			plugin = this;
		}
	}
}
