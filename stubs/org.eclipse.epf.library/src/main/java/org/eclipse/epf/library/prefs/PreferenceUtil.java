/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.prefs), written from this project's callers.
 */
package org.eclipse.epf.library.prefs;

import java.io.File;

import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Access to the library preferences.
 */
public final class PreferenceUtil {

	private PreferenceUtil() {
	}

	/** Gives the library preferences their default values (where they have none yet). */
	public static void validatePreferences() {
		IPreferenceStore store = LibraryPlugin.getDefault().getPreferenceStore();
		store.setDefault(PreferenceConstants.PREF_BACK_UP_BEFORE_UPGRADE, true);
		store.setDefault(PreferenceConstants.PREF_DEFAULT_LIBRARY_PATH,
				new File(System.getProperty("user.home"), "Method Libraries").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
