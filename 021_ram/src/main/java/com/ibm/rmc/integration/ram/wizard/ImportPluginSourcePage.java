/*
 * Plugin import source page that fills its location field with the path passed in and disables it,
 * so the user cannot choose another source.
 */
package com.ibm.rmc.integration.ram.wizard;

import org.eclipse.epf.importing.services.PluginImportData;
import org.eclipse.epf.importing.services.PluginImportingService;
import org.eclipse.epf.importing.wizards.SelectImportPluginSource;

public class ImportPluginSourcePage extends SelectImportPluginSource {

	private String path = null;

	public ImportPluginSourcePage(PluginImportData data, PluginImportingService service, String path) {
		super(data, service);
		this.path = path;
	}

	@Override
	protected void initControls() {
		super.initControls();
		exportPathCombo.setText(path);
		exportPathCombo.setEnabled(false);
	}
}
