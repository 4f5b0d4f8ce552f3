/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/** Changes of configurations, as commands of an action manager. */
public final class ConfigurationUtil {

	private ConfigurationUtil() {
	}

	/** Adds the packages the configuration does not select yet. */
	public static boolean addCollToMethodPackageList(IActionManager actionManager, MethodConfiguration config, List packages) {
		List toAdd = new ArrayList(packages);
		toAdd.removeAll(config.getMethodPackageSelection());
		return toAdd.isEmpty() || actionManager.doAction(IActionManager.ADD_MANY, config,
				UmaPackage.Literals.METHOD_CONFIGURATION__METHOD_PACKAGE_SELECTION, toAdd, -1);
	}

	/** Adds the plug-ins the configuration does not select yet. */
	public static boolean addCollToMethodPluginList(IActionManager actionManager, MethodConfiguration config, List plugins) {
		List toAdd = new ArrayList(plugins);
		toAdd.removeAll(config.getMethodPluginSelection());
		return toAdd.isEmpty() || actionManager.doAction(IActionManager.ADD_MANY, config,
				UmaPackage.Literals.METHOD_CONFIGURATION__METHOD_PLUGIN_SELECTION, toAdd, -1);
	}
}
