package com.ibm.rmc.library.edit;

import com.ibm.rmc.library.LibraryActivator;

/**
 * Preferences of the library views, kept in the preferences of the library plug-in.
 */
public class RMCLibraryEditPreferences {

	/** The name patterns (separated by commas) of elements the library view leaves out. */
	public static final String LIBRARY_VIEW_FILTER_PATTERN = "LIBRARY_VIEW_FILTER_PATTERN"; //$NON-NLS-1$

	public static String getLibraryViewFilterPattern() {
		return LibraryActivator.getDefault().getPreferenceStore().getString(LIBRARY_VIEW_FILTER_PATTERN);
	}

	public static void setLibraryViewFilterPattern(String pattern) {
		LibraryActivator.getDefault().getPreferenceStore().setValue(LIBRARY_VIEW_FILTER_PATTERN,
				pattern == null ? "" : pattern); //$NON-NLS-1$
	}
}
