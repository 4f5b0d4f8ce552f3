/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.services.PluginImportData;
import org.eclipse.epf.importing.services.PluginImportingService;
import org.eclipse.swt.widgets.Composite;

/**
 * The source page of the plug-in import: the folder of a plug-in export (holding export.xmi). A
 * page made without data and service (a replacement page) takes the wizard's.
 */
public class SelectImportPluginSource extends SelectImportSourcePage {

	public static final String PAGE_NAME = SelectImportPluginSource.class.getName();

	protected PluginImportData data;

	protected PluginImportingService service;

	public SelectImportPluginSource() {
		this(null, null);
	}

	public SelectImportPluginSource(PluginImportData data, PluginImportingService service) {
		super(PAGE_NAME);
		this.data = data;
		this.service = service;
		setDescription(ImportResources.selectPluginSource_text);
	}

	protected String getLibraryFileName() {
		return PluginExportService.EXPORT_LIBRARY_FILE;
	}

	protected String getPathPreferenceKey() {
		return "importPluginPath"; //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		if (data == null && getWizard() instanceof ImportPluginWizard) {
			data = ((ImportPluginWizard) getWizard()).getData();
			service = ((ImportPluginWizard) getWizard()).getService();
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

	public PluginImportData getData() {
		return data;
	}

	public PluginImportingService getService() {
		return service;
	}
}
