/*
 * Checked exception for failures during process template export. It subclasses
 * ExportJazzServiceException, so handlers for that type also catch it, and each constructor passes
 * the message and cause straight through.
 */
package com.ibm.rmc.export.jazz;

public class ExportJazzProcessTemplateException extends
        ExportJazzServiceException {
    
    private static final long serialVersionUID = -1126818854623973086L;

    public ExportJazzProcessTemplateException() {
        super();
    }

    public ExportJazzProcessTemplateException(Throwable rootCause) {
        super(rootCause);
    }
    
    public ExportJazzProcessTemplateException(String errorMsg) {
        super(errorMsg);
    }
    
    public ExportJazzProcessTemplateException(String errorMsg, Throwable rootCause) {
        super(errorMsg, rootCause);
    }

}
