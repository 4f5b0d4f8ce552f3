/*
 * Stand-in for the framework's org.eclipse.epf.search.ui package, written from this project's callers.
 */
package org.eclipse.epf.search.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the method search (org/eclipse/epf/search/ui/Resources.properties).
 */
public final class SearchUIResources extends NLS {

	private static final String BUNDLE_NAME = SearchUIResources.class.getPackage().getName() + ".Resources"; //$NON-NLS-1$

	public static String scopeGroup_text;

	public static String searchError_msg;

	public static String searchError_title;

	static {
		NLS.initializeMessages(BUNDLE_NAME, SearchUIResources.class);
	}

	private SearchUIResources() {
	}
}
