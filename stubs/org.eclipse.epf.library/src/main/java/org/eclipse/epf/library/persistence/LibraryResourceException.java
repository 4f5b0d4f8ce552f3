/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.persistence), written from this project's callers.
 */
package org.eclipse.epf.library.persistence;

/**
 * A method library could not be loaded or modified.
 */
public class LibraryResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public LibraryResourceException(String msg) {
		super(msg);
	}

	public LibraryResourceException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public LibraryResourceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
