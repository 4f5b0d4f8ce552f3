/*
 * Configuration import source page whose location field is filled with the path given at
 * construction and then disabled, so the import reads from that fixed location.
 */
package com.ibm.rmc.integration.ram.wizard;

import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.importing.wizards.SelectImportConfigurationSource;

public class ImportConfigurationSourcePage extends SelectImportConfigurationSource {

	private String path = null;

	public ImportConfigurationSourcePage(ConfigurationImportData data, ConfigurationImportService service, String path) {
		super(data, service);
		this.path = path;
	}

	@Override
	protected void initControls() {
		// The parent builds the controls first, so exportPathCombo exists before it is set.
		super.initControls();
		exportPathCombo.setText(path);
		exportPathCombo.setEnabled(false);
	}

}
