package com.ibm.rmc.integration.ram.wizard;

import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.importing.wizards.ImportConfigurationWizard;
import org.eclipse.epf.importing.wizards.SelectImportConfigurationSource;

/**
 * The configuration import wizard, opened on a downloaded configuration asset: its source page shows the
 * asset's folder and the user cannot choose another.
 */
public class ImportConfigurationAssetWizard extends ImportConfigurationWizard {

	private String dirPath = null;

	/**
	 * @param dirPath the folder holding the asset's library.xmi
	 */
	public ImportConfigurationAssetWizard(String dirPath) {
		super();
		this.dirPath = dirPath;
	}

	@Override
	protected SelectImportConfigurationSource createSourcePage(ConfigurationImportData data,
			ConfigurationImportService service) {
		return new ImportConfigurationSourcePage(data, service, dirPath);
	}
}
