/*
 * Checked exception the importer throws for any import failure, carrying a message, a wrapped
 * cause, or both.
 */
package com.ibm.rmc.imp.jtp;

public class JtpImportException extends Exception {

	private static final long serialVersionUID = -4369794399776597238L;

	public JtpImportException() {
		super();
	}

	public JtpImportException(String message, Throwable t) {
		super(message, t);
	}

	public JtpImportException(String message) {
		super(message);
	}

	public JtpImportException(Throwable t) {
		super(t);
	}
}
