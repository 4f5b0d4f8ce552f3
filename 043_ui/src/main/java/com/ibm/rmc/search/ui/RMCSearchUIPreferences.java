package com.ibm.rmc.search.ui;

import org.eclipse.epf.search.ui.SearchUIPlugin;

/**
 * RMC specific search preferences
 *
 */
public class RMCSearchUIPreferences {

	public static final String TYPES = "types"; //$NON-NLS-1$

	public static final String SCOPE_TYPE = "scope_type"; //$NON-NLS-1$

	/**
	 * @return The comma separated string representing the types selected by
	 *         the filter
	 */
	public static String getTypes() {
		// Types are kept in the SearchUIPlugin preference store, while the scope type below is
		// kept in Activator's store.
		return SearchUIPlugin.getDefault().getPreferenceStore().getString(
				TYPES);
	}

	/**
	 * Persists the user's selections
	 */
	public static void setTypes(String types) {
		SearchUIPlugin.getDefault().getPreferenceStore().setValue(TYPES, types);
	}

	/**
	 * @return The scope type
	 */
	public static int getScopeType() {
		// Returns 0 when nothing is stored, which the scope viewer reads as the entire library
		// scope.
		return Activator.getDefault().getPreferenceStore().getInt(SCOPE_TYPE);
	}

	/**
	 * Sets the current scope type selected by the user
	 */
	public static void setScopeType(int scopeType) {
		Activator.getDefault().getPreferenceStore().setValue(SCOPE_TYPE,
				scopeType);
	}

}
