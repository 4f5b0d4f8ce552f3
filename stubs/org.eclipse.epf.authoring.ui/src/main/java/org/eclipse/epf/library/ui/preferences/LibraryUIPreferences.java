/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.preferences package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The library UI's preferences (in the library UI plug-in's preference store).
 */
public final class LibraryUIPreferences {

	private static final String APPLICATION_SHORT_NAME = "applicationShortName"; //$NON-NLS-1$

	private static final String SWITCH_CONFIG = "switchConfig"; //$NON-NLS-1$

	private static final String OPEN_LIBRARY_PATHS = "openLibraryPaths"; //$NON-NLS-1$

	private static final int MAX_OPEN_LIBRARY_PATHS = 10;

	private LibraryUIPreferences() {
	}

	private static IPreferenceStore store() {
		return LibraryUIPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * The short name of the application (folder names under the user's home use it): the preference,
	 * else the product's name in lower case, else "rmc".
	 */
	public static String getApplicationShortName() {
		String name = store().getString(APPLICATION_SHORT_NAME);
		if (name != null && name.length() > 0) {
			return name;
		}
		IProduct product = Platform.getProduct();
		if (product != null && product.getName() != null && product.getName().length() > 0) {
			return product.getName().toLowerCase();
		}
		return "rmc"; //$NON-NLS-1$
	}

	/**
	 * Whether to switch the current configuration: "always", "never" or "prompt".
	 */
	public static String getSwitchConfig() {
		return store().getString(SWITCH_CONFIG);
	}

	public static void setSwitchConfig(String value) {
		store().setValue(SWITCH_CONFIG, value);
	}

	/**
	 * The library folders opened last, the latest first.
	 */
	public static List<String> getOpenLibraryPaths() {
		String value = store().getString(OPEN_LIBRARY_PATHS);
		List<String> paths = new ArrayList<String>();
		if (value != null && value.length() > 0) {
			paths.addAll(Arrays.asList(value.split("\\|"))); //$NON-NLS-1$
		}
		return paths;
	}

	/**
	 * Puts the folder first in the list of library folders opened last.
	 */
	public static void addOpenLibraryPath(String path) {
		List<String> paths = getOpenLibraryPaths();
		paths.remove(path);
		paths.add(0, path);
		while (paths.size() > MAX_OPEN_LIBRARY_PATHS) {
			paths.remove(paths.size() - 1);
		}
		StringBuilder value = new StringBuilder();
		for (String p : paths) {
			value.append(value.length() > 0 ? "|" : "").append(p); //$NON-NLS-1$ //$NON-NLS-2$
		}
		store().setValue(OPEN_LIBRARY_PATHS, value.toString());
	}
}
