/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

import org.eclipse.epf.library.LibraryPluginStructure;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Prepares model objects to be stored in a library.
 */
public final class ModelStorage {

	private ModelStorage() {
	}

	/** Gives the plug-in the packages every plug-in has (those it lacks) and returns it. */
	public static MethodPlugin initialize(MethodPlugin plugin) {
		LibraryPluginStructure.createSystemPackages(plugin);
		return plugin;
	}
}
