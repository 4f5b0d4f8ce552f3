/*
 * The WBM export wizard's configuration-checking step: it reuses the inherited checking page on
 * the shared export data, shows the wizard title and always leads on to the destination page.
 */
package com.ibm.rmc.integration.wbm.export.wizards;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;

import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.export.wizards.ExportConfigCheckingPage;
import org.eclipse.jface.wizard.IWizardPage;

public class WBMExportConfigurationCheckingPage extends
		ExportConfigCheckingPage {

	public WBMExportConfigurationCheckingPage(ConfigurationExportData data) {
		super(data);
		this.setTitle(WBMIntegrationResources.ExportWBMXMLWizard_title);
	}

	/**
	 * The cast ties this page to WBMExportWizard, and destinationPage must already be set by
	 * addPages.
	 */
	public IWizardPage getNextPage() {
		return ((WBMExportWizard) getWizard()).destinationPage;
	}
}
