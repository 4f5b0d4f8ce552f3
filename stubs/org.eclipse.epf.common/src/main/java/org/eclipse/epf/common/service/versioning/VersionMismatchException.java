/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.service.versioning;

import org.osgi.framework.Version;

/**
 * Data written by another tool version than the one expected.
 */
public class VersionMismatchException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Version expected;

	private final Version actual;

	/**
	 * @param actual
	 *            the version found; null or "" for data that carries none
	 */
	public VersionMismatchException(Version expected, String actual) {
		super("Expected version " + expected + ", found " + actual); //$NON-NLS-1$ //$NON-NLS-2$
		this.expected = expected;
		this.actual = actual == null || actual.trim().length() == 0 ? Version.emptyVersion : new Version(actual.trim());
	}

	public Version getExpected() {
		return expected;
	}

	public Version getActual() {
		return actual;
	}
}
