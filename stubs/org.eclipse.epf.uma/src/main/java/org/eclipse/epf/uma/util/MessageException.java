/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

/** A failure whose message is meant for the user as it is. */
public class MessageException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MessageException(String message) {
		super(message);
	}

	public MessageException(String message, Throwable cause) {
		super(message, cause);
	}
}
