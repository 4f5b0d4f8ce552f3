/*
 * Stand-in for the team server's client API (process authoring utilities), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.authoring.app.util;


public final class StringUtils {

	private StringUtils() {
	}

	/** True for null and for text of white space only. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
