/*
 * Checked exception for export failures; its four constructors pass a message, a cause, both or
 * neither straight to Exception.
 */
package com.ibm.rmc.export.jtp;

public class JtpExportException extends Exception {

	private static final long serialVersionUID = 7836243992655737948L;

	public JtpExportException() {
		super();
	}

	public JtpExportException(String message, Throwable cause) {
		super(message, cause);
	}

	public JtpExportException(String message) {
		super(message);
	}

	public JtpExportException(Throwable cause) {
		super(cause);
	}

}
