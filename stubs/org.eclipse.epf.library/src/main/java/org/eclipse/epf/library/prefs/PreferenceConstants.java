/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.prefs), written from this project's callers.
 */
package org.eclipse.epf.library.prefs;

/**
 * Keys of the library preferences.
 */
public interface PreferenceConstants {

	/** Whether the library is backed up before it is upgraded. */
	String PREF_BACK_UP_BEFORE_UPGRADE = "org.eclipse.epf.library.pref.back_up_before_upgrade"; //$NON-NLS-1$

	/** The folder new libraries are created in by default. */
	String PREF_DEFAULT_LIBRARY_PATH = "org.eclipse.epf.library.pref.default_library_path"; //$NON-NLS-1$
}
