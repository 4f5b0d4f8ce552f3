/*
 * Contract for the two exports, content and template. Each takes the process, configuration,
 * export options, publishing options and a progress monitor, and reports failure as
 * ExportJazzServiceException.
 */
package com.ibm.rmc.export.jazz;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.MethodConfiguration;

public interface IExportJazzService {

	public void exportProcessContent(org.eclipse.epf.uma.Process process, 
			MethodConfiguration config,
			ExportJazzProcessContentOptions exportOptions, 
			PublishOptions publishingOptions,
			IProgressMonitor monitor) throws ExportJazzServiceException;

	public void exportProcessTemplate(org.eclipse.epf.uma.Process process, 
			MethodConfiguration config,
			ExportJazzProcessTemplateOptions exportOptions, 
			PublishOptions publishingOptions,
			IProgressMonitor monitor) throws ExportJazzServiceException;

}
