/*
 * Singleton entry point for template export; each call delegates the process and options to a new
 * ExportRPMTemplateService.
 */
package com.ibm.rmc.export.rpm;

import com.ibm.rmc.export.rpm.internal.ExportRPMTemplateService;

public class ExportRPMService implements IExportRPMService {
	private static ExportRPMService instance = null;

	public static ExportRPMService getInstance() {
		if (instance == null) {
			synchronized (ExportRPMService.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null) {
					instance = new ExportRPMService();
				}
			}
		}
		return instance;
	}

	public boolean exportProjectTemplate(org.eclipse.epf.uma.Process process,
			ExportRPMTemplateOptions exportOptions)
			throws ExportRPMServiceException {
		return new ExportRPMTemplateService().exportProjectTemplate(process,
				exportOptions);
	}

}
