/*
 * Stand-in for the framework's web search applet support (org.eclipse.epf.web.search), written from this project's callers.
 */
package org.eclipse.epf.web.search;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the search applet (bundle org/eclipse/epf/web/search/SearchResources.properties).
 */
public class SearchResources {

	private static final String BUNDLE_NAME = "org.eclipse.epf.web.search.SearchResources"; //$NON-NLS-1$

	private SearchResources() {
	}

	/** The text for the key; the key in brackets when it is missing. */
	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return '[' + key + ']';
		}
	}
}
