/*
 * Stand-in for the team server's client API (process messages), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.client.workingcopies;


import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ibm.team.process.internal.client.workingcopies.messages"); //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
