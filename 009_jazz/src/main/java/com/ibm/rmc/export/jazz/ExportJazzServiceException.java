/*
 * Checked base exception for export failures. The content service wraps any exception raised while
 * publishing or uploading in it, and the template exception extends it.
 */
package com.ibm.rmc.export.jazz;

public class ExportJazzServiceException extends Exception {
    
    private static final long serialVersionUID = 6925158801028803486L;

    public ExportJazzServiceException() {
        super();
    }

    public ExportJazzServiceException(Throwable rootCause) {
        super(rootCause);
    }
    
    public ExportJazzServiceException(String errorMsg) {
        super(errorMsg);
    }
    
    public ExportJazzServiceException(String errorMsg, Throwable rootCause) {
        super(errorMsg, rootCause);
    }

}
