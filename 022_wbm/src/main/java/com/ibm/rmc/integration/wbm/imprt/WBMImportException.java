package com.ibm.rmc.integration.wbm.imprt;

/**
 * Checked exception through which the import reports failures. doImport wraps any other exception
 * in it, so callers see a single type.
 */
public class WBMImportException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * WBMImportException::Constructor
	 */
	public WBMImportException() {
		super();
	}
	
	/**
	 * WBMImportException::Constructor
	 * @param Message  The detail message.
	 */
	public WBMImportException(String Message) {
		super(Message);
	}
	
	/**
	 * WBMImportException::Constructor
	 * @param cause  The underlying cause.
	 */
	public WBMImportException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * WBMImportException::Constructor
	 * @param Message  The detail message.
	 * @param cause    The underlying cause.
	 */
	public WBMImportException(String Message, Throwable cause) {
		super(Message, cause);
	}
}
