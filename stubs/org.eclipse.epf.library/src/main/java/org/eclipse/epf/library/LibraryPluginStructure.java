/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.library.edit.util.ModelStructure;

/**
 * The packages every plug-in has.
 */
public final class LibraryPluginStructure {

	private LibraryPluginStructure() {
	}

	/** Makes the packages every plug-in has (ModelStructure.DEFAULT) that the plug-in lacks. */
	public static void createSystemPackages(MethodPlugin plugin) {
		ModelStructure.DEFAULT.createSystemPackages(plugin);
	}

	/** Whether the package is one of the packages every plug-in has. */
	public static boolean isSystemPackage(MethodPlugin plugin, MethodPackage pkg) {
		return ModelStructure.DEFAULT.getSystemPackages(plugin).contains(pkg);
	}
}
