/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing.services), written from this project's callers.
 */
package org.eclipse.epf.importing.services;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.serviceability.VersionUtil;
import org.eclipse.epf.export.services.ConfigurationExportService;
import org.eclipse.epf.export.services.MethodLibraryCopier;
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
 * Imports a library exported by the configuration export (a folder holding library.xmi) into the
 * current library: the chosen plug-ins and configurations (data.importList) are copied in,
 * replacing those of the same GUID, and the library is saved and opened again.
 */
public class ConfigurationImportService {

	/** The information of a version check of a library to import. */
	public static class UpgradeInfo extends UpgradeCallerInfo {
		public UpgradeInfo(int callerType, File libFile) {
			super(callerType, libFile);
		}
	}

	protected ConfigurationImportData data;

	/** The library being imported (set by analyze). */
	protected LibraryDocument importingLibDoc;

	public ConfigurationImportService(ConfigurationImportData data) {
		this.data = data;
	}

	public ConfigurationImportData getData() {
		return data;
	}

	public LibraryDocument getImportingLibDoc() {
		return importingLibDoc;
	}

	/**
	 * Whether this tool can read the library file: false when it was written by a newer version of
	 * the tool. (The libraries this tool reads need no upgrade, so no copy is made.)
	 */
	public static boolean handleToolVersion(File libFile, UpgradeCallerInfo info) {
		VersionUtil.VersionCheckInfo check = VersionUtil.checkLibraryVersion(libFile);
		return check == null || check.result >= 0;
	}

	/**
	 * Loads the library of the source folder and puts each of its plug-ins and configurations, as
	 * an ElementDiffTree, in data.importList; false (with data.errorMsg) when there is none.
	 */
	public boolean analyze(IProgressMonitor monitor) {
		data.importList.clear();
		data.errorMsg = null;
		if (importingLibDoc != null) {
			importingLibDoc.unload();
		}
		File file = new File(data.llData.getParentFolder(), ConfigurationExportService.EXPORT_LIBRARY_FILE);
		if (!file.isFile()) {
			data.errorMsg = NLS.bind(ImportResources.noLibraryFile_msg, ConfigurationExportService.EXPORT_LIBRARY_FILE);
			return false;
		}
		if (!handleToolVersion(file, new UpgradeInfo(UpgradeCallerInfo.upgradeImportConfig, file))) {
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
			data.importList.add(new ElementDiffTree(p, current.get(p.getGuid())));
		}
		for (MethodConfiguration c : importingLibDoc.getConfigurations()) {
			data.importList.add(new ElementDiffTree(c, current.get(c.getGuid())));
		}
		if (data.importList.isEmpty()) {
			data.errorMsg = NLS.bind(ImportResources.noLibraryFile_msg, ConfigurationExportService.EXPORT_LIBRARY_FILE);
			return false;
		}
		return true;
	}

	/**
	 * Copies the elements of data.importList into the current library, saves it, and runs
	 * postImportOperation; errors go to data.errorMsg and the log.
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
			List<MethodConfiguration> configs = new ArrayList<MethodConfiguration>();
			for (Object o : data.importList) {
				if (o instanceof ElementDiffTree) {
					MethodElement e = ((ElementDiffTree) o).getImportElement();
					if (e instanceof MethodPlugin) {
						plugins.add((MethodPlugin) e);
					} else if (e instanceof MethodConfiguration) {
						configs.add((MethodConfiguration) e);
					}
				}
			}
			MethodLibraryCopier.importInto(lib, plugins, configs);
			postImportOperation(monitor);
		} catch (Exception e) {
			data.errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			ImportPlugin.getDefault().getLogger().logError(e);
		}
	}

	/** After the import: runs {@link #postImportOperation()}. */
	protected void postImportOperation(IProgressMonitor monitor) throws Exception {
		postImportOperation();
	}

	/** After the import: the imported library is unloaded and the current one opened again. */
	protected void postImportOperation() throws Exception {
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
