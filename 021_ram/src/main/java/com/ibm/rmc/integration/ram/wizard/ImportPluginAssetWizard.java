package com.ibm.rmc.integration.ram.wizard;

import org.eclipse.epf.importing.services.PluginImportData;
import org.eclipse.epf.importing.services.PluginImportingService;
import org.eclipse.epf.importing.wizards.ImportPluginWizard;
import org.eclipse.epf.importing.wizards.SelectImportPluginSource;

/**
 * The method plug-in import wizard, opened on a downloaded plug-in asset: its source page shows the asset's
 * folder and the user cannot choose another.
 */
public class ImportPluginAssetWizard extends ImportPluginWizard {

	private String dirPath = null;

	/**
	 * @param dirPath the folder holding the asset's export.xmi
	 */
	public ImportPluginAssetWizard(String dirPath) {
		super();
		this.dirPath = dirPath;
	}

	@Override
	protected SelectImportPluginSource createSourcePage(PluginImportData data, PluginImportingService service) {
		return new ImportPluginSourcePage(data, service, dirPath);
	}
}
