/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export.services), written from this project's callers.
 */
package org.eclipse.epf.export.services;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;

/**
 * Exports method plug-ins: writes a library &lt;folder&gt;/export.xmi holding copies of the
 * selected plug-ins (and the configurations that use only them), each plug-in in its own folder
 * beside it. The plug-in import reads such a folder.
 */
public class PluginExportService extends BaseExportService {

	/** The name of the library file of a plug-in export. */
	public static final String EXPORT_LIBRARY_FILE = "export.xmi"; //$NON-NLS-1$

	protected PluginExportData data;

	/** The folder the export is written to (set by run). */
	protected File exportLibFolder;

	public PluginExportService(PluginExportData data) {
		this.data = data;
	}

	public void run(IProgressMonitor monitor) {
		if (monitor != null) {
			monitor.setTaskName(ExportResources.ExportPluginWizard_MSG1);
		}
		exportLibFolder = new File(data.llData.getParentFolder());
		try {
			String name = data.llData.getLibName();
			if (name == null || name.length() == 0) {
				name = exportLibFolder.getName();
			}
			MethodLibraryCopier.exportLibrary(new File(exportLibFolder, EXPORT_LIBRARY_FILE), name,
					data.getSelectedPlugins(), data.getAssociatedConfigs());
		} catch (Exception e) {
			data.errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			ExportPlugin.getDefault().getLogger().logError(e);
		}
	}
}
