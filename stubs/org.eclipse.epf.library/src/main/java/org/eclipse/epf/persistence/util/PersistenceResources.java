/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.util), written from this project's callers.
 */
package org.eclipse.epf.persistence.util;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the library persistence.
 */
public final class PersistenceResources extends NLS {

	private static final String BUNDLE_NAME = "org.eclipse.epf.persistence.util.Resources"; //$NON-NLS-1$

	public static String UnresolvedProxyMarkerManager_couldNotResolveProxy;
	public static String normalizeURIError_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, PersistenceResources.class);
	}

	private PersistenceResources() {
	}
}
