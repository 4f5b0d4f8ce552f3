/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing.services), written from this project's callers.
 */
package org.eclipse.epf.importing.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.services.MethodLibraryCopier;
import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.epf.importing.ImportPlugin;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.persistence.migration.UpgradeCallerInfo;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Imports method plug-ins exported by the plug-in export (a folder holding export.xmi) into the
 * current library: the selected plug-ins and configurations are copied in, replacing those of the
 * same GUID, and the library is saved and opened again.
 */
public class PluginImportingService {

	protected PluginImportData data;

	/** The library being imported (set by validate). */
	protected LibraryDocument importingLibDoc;

	public PluginImportingService(PluginImportData data) {
		this.data = data;
	}

	public PluginImportData getData() {
		return data;
	}

	public LibraryDocument getImportingLibDoc() {
		return importingLibDoc;
	}

	/**
	 * Loads the library of the source folder and lists its plug-ins and configurations in the
	 * data; false (with data.errorMsg) when there is none to import.
	 */
	public boolean validate(IProgressMonitor monitor) {
		data.clear();
		if (importingLibDoc != null) {
			importingLibDoc.unload();
		}
		File file = new File(data.llData.getParentFolder(), PluginExportService.EXPORT_LIBRARY_FILE);
		if (!file.isFile()) {
			data.errorMsg = NLS.bind(ImportResources.noLibraryFile_msg, PluginExportService.EXPORT_LIBRARY_FILE);
			return false;
		}
		if (!ConfigurationImportService.handleToolVersion(file, new ConfigurationImportService.UpgradeInfo(
				UpgradeCallerInfo.upgradeImportPlugin, file))) {
			data.errorMsg = ImportResources.ConfigurationImportService_handleToolVersion_error;
			return false;
		}
		importingLibDoc = new LibraryDocument(file);
		try {
			importingLibDoc.load();
		} catch (Exception e) {
			data.errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			return false;
		}
		Map<String, MethodElement> current = MethodLibraryCopier.indexByGuid(LibraryService.getInstance()
				.getCurrentMethodLibrary());
		for (MethodPlugin p : importingLibDoc.getPlugins()) {
			PluginImportData.PluginInfo info = new PluginImportData.PluginInfo();
			info.plugin = p;
			info.name = p.getName();
			info.guid = p.getGuid();
			info.brief = p.getBriefDescription();
			MethodElement e = current.get(p.getGuid());
			info.existingPlugin = e instanceof MethodPlugin ? (MethodPlugin) e : null;
			data.getPlugins().add(info);
		}
		for (MethodConfiguration c : importingLibDoc.getConfigurations()) {
			PluginImportData.ConfiguarationInfo info = new PluginImportData.ConfiguarationInfo();
			info.config = c;
			info.name = c.getName();
			info.guid = c.getGuid();
			info.brief = c.getBriefDescription();
			MethodElement e = current.get(c.getGuid());
			info.existingConfig = e instanceof MethodConfiguration ? (MethodConfiguration) e : null;
			data.getConfigs().add(info);
		}
		if (data.getPlugins().isEmpty()) {
			data.errorMsg = NLS.bind(ImportResources.noLibraryFile_msg, PluginExportService.EXPORT_LIBRARY_FILE);
			return false;
		}
		return true;
	}

	/**
	 * Copies the selected plug-ins and configurations into the current library, saves it, and
	 * runs postImportOperation; errors go to data.errorMsg and the log.
	 */
	public void performImport(IProgressMonitor monitor) {
		if (monitor != null) {
			monitor.setTaskName(ImportResources.importingTask_name);
		}
		data.errorMsg = null;
		try {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			if (lib == null) {
				data.errorMsg = ImportResources.noLibraryError_msg;
				return;
			}
			List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
			for (PluginImportData.PluginInfo info : data.getPlugins()) {
				if (info.selected) {
					plugins.add(info.plugin);
				}
			}
			List<MethodConfiguration> configs = new ArrayList<MethodConfiguration>();
			for (PluginImportData.ConfiguarationInfo info : data.getConfigs()) {
				if (info.selected) {
					configs.add(info.config);
				}
			}
			MethodLibraryCopier.importInto(lib, plugins, configs);
			postImportOperation(monitor);
		} catch (Exception e) {
			data.errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			ImportPlugin.getDefault().getLogger().logError(e);
		}
	}

	/** After the import: the imported library is unloaded and the current one opened again. */
	protected void postImportOperation(IProgressMonitor monitor) throws Exception {
		if (importingLibDoc != null) {
			importingLibDoc.unload();
		}
		LibraryService.getInstance().reopenCurrentMethodLibrary();
	}

	/** Unloads the library being imported. */
	public void dispose() {
		if (importingLibDoc != null) {
			importingLibDoc.unload();
			importingLibDoc = null;
		}
	}
}
