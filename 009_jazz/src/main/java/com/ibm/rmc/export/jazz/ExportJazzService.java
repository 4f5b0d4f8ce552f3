/*
 * Single shared entry point for both exports. Each call builds a new internal service and forwards
 * every argument unchanged, so separate exports share no state apart from this instance.
 */
package com.ibm.rmc.export.jazz;

import com.ibm.rmc.export.jazz.internal.ExportJazzProcessContentService;
import com.ibm.rmc.export.jazz.internal.ExportJazzProcessTemplateService;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.MethodConfiguration;

public class ExportJazzService implements IExportJazzService {
	
	private static ExportJazzService instance = null;
	
    /**
     * Creates the instance lazily on the first call, taking the class lock only while the field is
     * still null.
     */
    public static ExportJazzService getInstance() {
        if (instance == null) {
        	synchronized (ExportJazzService.class) {
        		if (instance == null) {
        			instance = new ExportJazzService();
        		}
			}
        }
        return instance;
    }

	public void exportProcessContent(org.eclipse.epf.uma.Process process,  
			MethodConfiguration config, ExportJazzProcessContentOptions exportOptions,  
			PublishOptions publishingOptions, IProgressMonitor monitor) throws ExportJazzServiceException {
			
		// A fresh content service is built for each export, and its ExportJazzServiceException
		// reaches the caller unchanged.
		ExportJazzProcessContentService pcs = new ExportJazzProcessContentService();
		pcs.exportProcessContent(process, 
				config, 
				exportOptions, 
				publishingOptions,
				monitor);
	}

	public void exportProcessTemplate(org.eclipse.epf.uma.Process process, 
			MethodConfiguration config,
			ExportJazzProcessTemplateOptions exportOptions, 
			PublishOptions publishingOptions,
			IProgressMonitor monitor) throws ExportJazzServiceException {
		
		// A fresh template service is built for each export, and its failures propagate directly
		// to the caller.
		ExportJazzProcessTemplateService pts = new ExportJazzProcessTemplateService();
		pts.exportProcessTemplate(process,
				config, 
				exportOptions, 
				publishingOptions,
				monitor);
	}

}
