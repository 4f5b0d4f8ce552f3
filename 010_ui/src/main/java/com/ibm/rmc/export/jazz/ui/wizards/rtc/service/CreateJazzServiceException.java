/*
 * Checked exception whose constructors pass a message, a cause, or both unchanged to Exception.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc.service;

public class CreateJazzServiceException extends Exception {

	private static final long serialVersionUID = 2412090280394963707L;

	public CreateJazzServiceException(String message) {
		super(message);
	}

	public CreateJazzServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message becomes the cause's toString(), or null when the cause is
	 * null.
	 */
	public CreateJazzServiceException(Throwable cause) {
		super(cause);
	}

}
