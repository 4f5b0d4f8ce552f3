/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import java.util.List;

import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Makes the packages every plug-in has.
 */
final class LibraryPluginStructure {

	private static final String[][] CONTENT_PATHS = { { "Content" }, { "Content", "CoreContent" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{ "Content", "Categories" }, { "Content", "Categories", "Disciplines" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			{ "Content", "Categories", "Domains" }, { "Content", "Categories", "WP Types" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "Content", "Categories", "RoleSets" }, { "Content", "Categories", "Tools" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "Content", "Categories", "CustomCategories" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final String[][] PROCESS_PATHS = { { "DeliveryProcesses" }, { "CapabilityPatterns" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "ProcessContributions" } }; //$NON-NLS-1$

	private LibraryPluginStructure() {
	}

	static void createSystemPackages(MethodPlugin plugin) {
		for (String[] path : CONTENT_PATHS) {
			create(plugin, path, true);
		}
		for (String[] path : PROCESS_PATHS) {
			create(plugin, path, false);
		}
	}

	/** Whether the package is one of the packages every plug-in has. */
	static boolean isSystemPackage(MethodPlugin plugin, MethodPackage pkg) {
		for (String[][] paths : new String[][][] { CONTENT_PATHS, PROCESS_PATHS }) {
			for (String[] path : paths) {
				if (UmaUtil.findMethodPackage(plugin, path) == pkg) {
					return true;
				}
			}
		}
		return false;
	}

	private static void create(MethodPlugin plugin, String[] path, boolean content) {
		List<MethodPackage> packages = plugin.getMethodPackages();
		for (String name : path) {
			MethodPackage pkg = UmaUtil.findMethodPackage(packages, name);
			if (pkg == null) {
				pkg = content ? UmaFactory.eINSTANCE.createContentPackage() : UmaFactory.eINSTANCE.createProcessPackage();
				pkg.setName(name);
				packages.add(pkg);
			}
			packages = pkg.getChildPackages();
		}
	}
}
