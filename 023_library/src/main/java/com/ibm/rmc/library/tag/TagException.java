package com.ibm.rmc.library.tag;

/**
 * Signals that a tag set, a tags object or a tag file could not be created, found, stored or
 * deleted.
 */
public class TagException extends Exception {

	private static final long serialVersionUID = 1L;

	public TagException(String message) {
		super(message);
	}

	public TagException(String message, Throwable cause) {
		super(message, cause);
	}
}
