/*
 * Contract for exporting a process as a project template.
 */
package com.ibm.rmc.export.rpm;

public interface IExportRPMService {
	public boolean exportProjectTemplate(org.eclipse.epf.uma.Process process,
			ExportRPMTemplateOptions exportOptions)
			throws ExportRPMServiceException;
}
