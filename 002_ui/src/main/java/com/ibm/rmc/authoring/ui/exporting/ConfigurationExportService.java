/*
 * Runs the base configuration export, then zips the library's tags into the exported library
 * folder through PluginExportService.
 */
package com.ibm.rmc.authoring.ui.exporting;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.services.ConfigurationExportData;

public class ConfigurationExportService extends
		org.eclipse.epf.export.services.ConfigurationExportService {

	public ConfigurationExportService(ConfigurationExportData data) {
		super(data);
	}

	@Override
	public void run(IProgressMonitor monitor) {
		super.run(monitor);
		PluginExportService.exportTagsToZipFiles(exportLibFolder);
	}

}
