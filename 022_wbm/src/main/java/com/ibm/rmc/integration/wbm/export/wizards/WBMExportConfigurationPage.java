/*
 * The configuration-selection step of the WBM export wizard, which shares one
 * ConfigurationExportData with the checking page. Each selection change writes the tree choice
 * into that data and recomputes whether the page is complete. Pressing Next saves the selection
 * again, primes the checking page with onEnterPage and returns that page.
 */
package com.ibm.rmc.integration.wbm.export.wizards;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;

import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.export.wizards.ExportConfigSelectConfigPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;

public class WBMExportConfigurationPage extends ExportConfigSelectConfigPage {

	public IWizardPage getNextPage() {

		// Saving first lets the checking page see the current selection when onEnterPage runs.
		saveDataToModel();

		WBMExportConfigurationCheckingPage page = ((WBMExportWizard) getWizard()).configCheckingPage;
		page.onEnterPage(null);
		return page;
	};

	ConfigurationExportData configData;

	public WBMExportConfigurationPage(ConfigurationExportData data) {

		super(data);
		this.configData = data;

		this.setTitle(WBMIntegrationResources.ExportWBMXMLWizard_title);

	}

	/**
	 * Completion needs an open method library, no error message and at least one selected
	 * configuration; once any error message is set, it alone makes this return false.
	 */
	@Override
	public boolean isPageComplete() {

		// if there's no methodLibrary open, give an error:
		MethodLibrary methodLibrary = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		if (methodLibrary == null)
			this.setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
		if (this.getErrorMessage() != null)
			return false;

		if (configData.selectedConfigs == null
				|| configData.selectedConfigs.size() < 1)
			return false;

		return super.isPageComplete();

	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {

		super.selectionChanged(event);
		try {
			// An empty tree selection makes saving throw ArrayIndexOutOfBoundsException, which is
			// swallowed so that completeness is still recomputed below.
			super.saveDataToModel();
		} catch (ArrayIndexOutOfBoundsException ex) {
			// There is nothing selected in the tree
		}
		super.setPageComplete(isPageComplete());

	}

}
