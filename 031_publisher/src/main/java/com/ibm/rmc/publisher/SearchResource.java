/*
 * Loads the SEARCH resource bundle once at class load, then reads it one key at a time or copies
 * every key into a Properties object.
 */
package com.ibm.rmc.publisher;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class SearchResource {

	private static final String BUNDLE_NAME = "com.ibm.rmc.publisher.SEARCH";//$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private SearchResource() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked, so "foo" gives "!foo!".
			return '!' + key + '!';
		}
	}

	public static Properties getProperties() {
		try {
			Properties result = new Properties();
			Enumeration<String> it = RESOURCE_BUNDLE.getKeys();
			while (it.hasMoreElements()) {
				String key = it.nextElement();
				result.setProperty(key, RESOURCE_BUNDLE.getString(key));
			}
			return result;
		} catch (Exception e) {

		}
		// Reached when copying fails, so the caller gets null rather than a partial set.
		return null;
	}
}
