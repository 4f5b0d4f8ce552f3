/*
 * A checked exception that generateWorkItemTemplates declares, so callers must catch export
 * failures or pass them on.
 */
package com.ibm.rmc.export.rtc;

public class JazzExportException extends Exception {

	private static final long serialVersionUID = 7112512194938977940L;

	public JazzExportException() {
		super();
	}
	public JazzExportException(String message, Throwable cause) {
		super(message, cause);
	}
	public JazzExportException(String message) {
		super(message);
	}

}
