/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

/**
 * A failure to read or write a file of a method library. Unchecked: the callers throw it from
 * methods that declare nothing.
 */
public class MultiFileIOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MultiFileIOException(String msg) {
		super(msg);
	}

	public MultiFileIOException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
