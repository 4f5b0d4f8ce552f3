/*
 * Stand-in for the framework's MS Project export plug-in (org.eclipse.epf.export.msp), written from this project's callers.
 */
package org.eclipse.epf.export.msp;

import org.eclipse.epf.uma.Process;

/**
 * The MS Project export service of the framework: writes the MS Project XML file with
 * ExportMSPXMLService.
 */
public class ExportMSPService implements IExportMSPService {

	private static ExportMSPService instance;

	public static synchronized ExportMSPService getInstance() {
		if (instance == null) {
			instance = new ExportMSPService();
		}
		return instance;
	}

	public boolean export(Process process, ExportMSPOptions options) throws ExportMSPServiceException {
		return new ExportMSPXMLService().export(process, options);
	}
}
