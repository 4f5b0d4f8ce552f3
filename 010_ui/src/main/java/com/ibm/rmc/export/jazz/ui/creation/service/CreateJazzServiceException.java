/*
 * Checked exception for the creation service. It is built from a message, a cause, or both.
 */
package com.ibm.rmc.export.jazz.ui.creation.service;

public class CreateJazzServiceException extends Exception {
	
	public CreateJazzServiceException(String message) {
		super(message);
	}
	
	public CreateJazzServiceException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CreateJazzServiceException(Throwable cause) {
		super(cause);
	}
	
	private static final long serialVersionUID = -4361328725005250581L;

}
