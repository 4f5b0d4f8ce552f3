/*
 * Runs the base XML export and then, unless method configurations were exported, zips the
 * library's tags beside the exported XML file.
 */
package com.ibm.rmc.authoring.ui.exporting;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.xml.services.ExportXMLData;

public class ExportXMLService extends
		org.eclipse.epf.export.xml.services.ExportXMLService {

	public ExportXMLService(ExportXMLData data) {
		super(data);
	}

	@Override
	public void doExport(IProgressMonitor monitor) {
		super.doExport(monitor);
		// a configuration export carries no tags
		boolean isConfig = data.getExportType() == ExportXMLData.EXPORT_METHOD_CONFIGS;
		if (isConfig) {
			return;
		}
		// The tag zip goes into the parent folder of the XML file.
		File exportLibFolder = new File(data.getXMLFile()).getParentFile();
		PluginExportService.exportTagsToZipFiles(exportLibFolder);
	}

}
