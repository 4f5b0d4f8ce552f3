/*
 * Stand-in for the framework's web search applet support (org.eclipse.epf.web.search.utils), written from this project's callers.
 */
package org.eclipse.epf.web.search.utils;

/**
 * Turns file names into forward-slash addresses a browser follows.
 */
public class UNCUtil {

	private UNCUtil() {
	}

	/**
	 * The name with back slashes turned into forward slashes; a UNC name (\\server\share\...)
	 * becomes file://server/share/...
	 */
	public static String convertFilenameToUNC(String fileName) {
		if (fileName == null) {
			return null;
		}
		if (fileName.startsWith("\\\\")) { //$NON-NLS-1$
			return "file:" + fileName.replace('\\', '/'); //$NON-NLS-1$
		}
		return fileName.replace('\\', '/');
	}
}
