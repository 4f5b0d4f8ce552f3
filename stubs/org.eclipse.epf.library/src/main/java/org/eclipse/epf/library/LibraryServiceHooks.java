/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

/**
 * Gives the edit layer (which cannot see this bundle) the library knowledge it asks for. Called
 * once, when the library service is first used.
 */
final class LibraryServiceHooks {

	private static boolean installed;

	private LibraryServiceHooks() {
	}

	static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
	}
}
