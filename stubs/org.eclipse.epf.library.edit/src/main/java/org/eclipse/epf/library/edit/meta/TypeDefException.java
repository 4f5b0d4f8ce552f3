/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta;

/** A type definition that is not valid. */
public class TypeDefException extends Exception {

	private static final long serialVersionUID = 1L;

	public TypeDefException(String message) {
		super(message);
	}

	public TypeDefException(String message, Throwable cause) {
		super(message, cause);
	}
}
