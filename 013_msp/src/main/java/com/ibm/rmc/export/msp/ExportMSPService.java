package com.ibm.rmc.export.msp;

import org.eclipse.epf.export.msp.ExportMSPOptions;
import org.eclipse.epf.export.msp.ExportMSPServiceException;
import org.eclipse.epf.export.msp.IExportMSPService;

/**
 * The MS Project export service of this plug-in: exports a process with this plug-in's
 * ExportMSPXMLService (estimates and work product columns). The options must be
 * RMCExportMSPOptions.
 */
public class ExportMSPService implements IExportMSPService {

	private static ExportMSPService instance = null;

	public static ExportMSPService getInstance() {
		if (instance == null) {
			synchronized (ExportMSPService.class) {
				if (instance == null) {
					instance = new ExportMSPService();
				}
			}
		}
		return instance;
	}

	public boolean export(org.eclipse.epf.uma.Process process,
			ExportMSPOptions exportOptions) throws ExportMSPServiceException {
		// Each call uses a new XML service, which keeps the state of one export.
		return new ExportMSPXMLService().export(process, exportOptions);
	}

}
