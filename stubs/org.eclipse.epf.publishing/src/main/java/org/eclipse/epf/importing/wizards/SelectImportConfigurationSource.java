/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.export.services.ConfigurationExportService;
import org.eclipse.epf.importing.ImportPlugin;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.importing.services.FileModifyChecker;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The source page of the configuration import: the folder of a configuration export (holding
 * library.xmi). A page made without data and service (a replacement page) takes the wizard's.
 */
public class SelectImportConfigurationSource extends SelectImportSourcePage {

	public static final String PAGE_NAME = SelectImportConfigurationSource.class.getName();

	protected ConfigurationImportData data;

	protected ConfigurationImportService service;

	public SelectImportConfigurationSource() {
		this(null, null);
	}

	public SelectImportConfigurationSource(ConfigurationImportData data, ConfigurationImportService service) {
		super(PAGE_NAME);
		this.data = data;
		this.service = service;
		setDescription(ImportResources.selectConfigSource_text);
	}

	protected String getLibraryFileName() {
		return ConfigurationExportService.EXPORT_LIBRARY_FILE;
	}

	protected String getPathPreferenceKey() {
		return "importConfigPath"; //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		if (data == null && getWizard() instanceof ImportConfigurationWizard) {
			data = ((ImportConfigurationWizard) getWizard()).getData();
			service = ((ImportConfigurationWizard) getWizard()).getService();
		}
		super.createControl(parent);
	}

	/** Puts the folder into the data. */
	public void saveDataToModel() {
		if (data != null) {
			data.llData.setParentFolder(getPath());
		}
		savePath();
	}

	public ConfigurationImportData getData() {
		return data;
	}

	public ConfigurationImportService getService() {
		return service;
	}

	/**
	 * The plug-ins of the current library with the GUIDs that are locked, or whose files may not be
	 * changed; with showDialog, the read-only ones are reported in an error dialog.
	 */
	public static PluginModifyInfo checkModify(List<String> pluginGuids, Shell shell, boolean showDialog) {
		PluginModifyInfo info = new PluginModifyInfo();
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib == null || pluginGuids == null) {
			return info;
		}
		for (MethodPlugin p : lib.getMethodPlugins()) {
			if (p.eIsProxy() || !pluginGuids.contains(p.getGuid())) {
				continue;
			}
			if (Boolean.FALSE.equals(p.getUserChangeable())) {
				info.lockedPlugins.add(p);
			}
			Resource r = p.eResource();
			if (r != null && r.getURI() != null && r.getURI().isFile()) {
				List<String> files = new ArrayList<String>();
				files.add(r.getURI().toFileString());
				if (!FileModifyChecker.checkModify(files).isOK()) {
					info.readOnlyPlugins.add(p);
				}
			}
		}
		if (showDialog && !info.readOnlyPlugins.isEmpty()) {
			ImportPlugin.getDefault().getMsgDialog().displayError(ImportResources.importConfigWizard_title,
					info.getReadOnlyMessage().toString());
		}
		return info;
	}
}
