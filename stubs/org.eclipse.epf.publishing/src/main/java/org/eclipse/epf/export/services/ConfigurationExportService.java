/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export.services), written from this project's callers.
 */
package org.eclipse.epf.export.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Exports method configurations: writes a library &lt;folder&gt;/library.xmi holding copies of the
 * selected configurations and of the plug-ins they select (none when only the configuration
 * specifications are exported). The configuration import reads such a folder.
 */
public class ConfigurationExportService extends BaseExportService {

	/** The name of the library file of a configuration export. */
	public static final String EXPORT_LIBRARY_FILE = "library.xmi"; //$NON-NLS-1$

	protected ConfigurationExportData data;

	/** The folder the export is written to (set by run). */
	protected File exportLibFolder;

	public ConfigurationExportService(ConfigurationExportData data) {
		this.data = data;
	}

	public void run(IProgressMonitor monitor) {
		if (monitor != null) {
			monitor.setTaskName(ExportResources.ConfigurationExportService_MSG0);
		}
		exportLibFolder = new File(data.llData.getParentFolder());
		try {
			List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
			if (!data.exportConfigSpecs) {
				for (MethodConfiguration config : data.selectedConfigs) {
					for (MethodPlugin p : config.getMethodPluginSelection()) {
						if (!plugins.contains(p)) {
							plugins.add(p);
						}
					}
				}
			}
			String name = data.llData.getLibName();
			if (name == null || name.length() == 0) {
				name = exportLibFolder.getName();
			}
			MethodLibraryCopier.exportLibrary(new File(exportLibFolder, EXPORT_LIBRARY_FILE), name,
					plugins, data.selectedConfigs);
		} catch (Exception e) {
			data.errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			ExportPlugin.getDefault().getLogger().logError(e);
		}
	}
}
