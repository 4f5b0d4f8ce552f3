/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.prefs), written from this project's callers.
 */
package org.eclipse.epf.library.prefs;

public interface PreferenceConstants {
}
