/*
 * Template-export subtype of ExportRPMServiceException; each constructor forwards its arguments
 * unchanged to the matching parent constructor, so callers catching the parent type also catch
 * this.
 */
package com.ibm.rmc.export.rpm;

/**
 * An exception thrown by the RPM TemplateExport service.
 * 
 */
public class ExportRPMTemplateException  extends ExportRPMServiceException {

    private static final long serialVersionUID = -923189700561806262L;

    public ExportRPMTemplateException() {
        super();
    }

    public ExportRPMTemplateException(Throwable rootCause) {
        super(rootCause);
    }

    public ExportRPMTemplateException(String errorMsg) {
        super(errorMsg);
    }

    public ExportRPMTemplateException(Throwable rootCause, String errorMsg) {
        super(rootCause, errorMsg);
    }

	

}
