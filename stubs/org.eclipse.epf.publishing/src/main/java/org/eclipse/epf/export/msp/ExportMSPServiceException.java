/*
 * Stand-in for the framework's MS Project export plug-in (org.eclipse.epf.export.msp), written from this project's callers.
 */
package org.eclipse.epf.export.msp;

/**
 * Thrown when an MS Project export fails.
 */
public class ExportMSPServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExportMSPServiceException(String message) {
		super(message);
	}

	public ExportMSPServiceException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public ExportMSPServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
