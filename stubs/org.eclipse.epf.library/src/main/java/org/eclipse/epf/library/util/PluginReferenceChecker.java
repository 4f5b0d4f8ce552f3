/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Checks the base plug-in references of plug-ins.
 */
public final class PluginReferenceChecker {

	private PluginReferenceChecker() {
	}

	/**
	 * The plug-ins of the library that the plug-in may take as bases: all but itself and those
	 * that have it as a base (directly or through other bases), which would make a cycle.
	 */
	public static List<MethodPlugin> getApplicableBasePlugins(MethodPlugin plugin) {
		List<MethodPlugin> result = new ArrayList<MethodPlugin>();
		MethodLibrary lib = UmaUtil.getMethodLibrary(plugin);
		if (lib == null) {
			return result;
		}
		for (MethodPlugin p : lib.getMethodPlugins()) {
			if (p != plugin && !dependsOn(p, plugin, new HashSet<MethodPlugin>())) {
				result.add(p);
			}
		}
		return result;
	}

	/** Whether p has base as a base, directly or through other bases. */
	public static boolean dependsOn(MethodPlugin p, MethodPlugin base, Set<MethodPlugin> seen) {
		if (!seen.add(p)) {
			return false;
		}
		for (MethodPlugin b : p.getBases()) {
			if (b == base || dependsOn(b, base, seen)) {
				return true;
			}
		}
		return false;
	}
}
