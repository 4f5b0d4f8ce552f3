/*
 * Checked exception for export failures; the one-argument constructors funnel into the
 * two-argument one, which passes message and cause to Exception and also keeps them in fields.
 */
package com.ibm.rmc.export.rpm;

/**
 * An exception thrown by the export service.
 * 
 */
public class ExportRPMServiceException extends Exception {   
	private static final long serialVersionUID = -6103689868572480359L;

	protected Throwable rootCause;

    protected String errorMsg;
    
    public ExportRPMServiceException() {}

    public ExportRPMServiceException(Throwable rootCause) {
        // The message defaults to the cause's own message, so a null cause throws
        // NullPointerException here.
        this(rootCause, rootCause.getMessage());
    }

    public ExportRPMServiceException(String errorMsg) {
        this(null, errorMsg);
    }

    public ExportRPMServiceException(Throwable rootCause, String errorMsg) {
        super(errorMsg, rootCause);
        this.rootCause = rootCause;
        this.errorMsg = errorMsg;
    }

    public Throwable getRootCause() {
        return rootCause;
    }


}
