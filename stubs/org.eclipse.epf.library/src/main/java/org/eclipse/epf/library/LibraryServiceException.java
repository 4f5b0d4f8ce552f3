/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

/**
 * A method library could not be created, opened, saved or closed.
 */
public class LibraryServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public LibraryServiceException() {
		super();
	}

	public LibraryServiceException(String msg) {
		super(msg);
	}

	public LibraryServiceException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public LibraryServiceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
