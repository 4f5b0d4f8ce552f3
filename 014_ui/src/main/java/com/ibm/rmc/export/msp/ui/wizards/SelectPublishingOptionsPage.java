/*
 * Publishing options page of the export wizard that changes only the choice of the next page. It
 * goes to the estimating model page when estimates are ticked, and to the export directory page
 * otherwise.
 */
package com.ibm.rmc.export.msp.ui.wizards;

import com.ibm.rmc.publishing.ui.wizards.RMCSelectPublishingOptionsPage;

import org.eclipse.epf.export.msp.ui.ExportMSPUIPlugin;
import org.eclipse.epf.export.msp.ui.ExportMSPUIResources;
import org.eclipse.epf.export.msp.ui.wizards.ExportMSPWizard;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Wizard page for configuring HTML publishing options.
 * 
 */
public class SelectPublishingOptionsPage extends
		RMCSelectPublishingOptionsPage {

	public final static String PAGE_NAME = SelectPublishingOptionsPage.class
			.getName();

	/**
	 * Constructor.
	 */
	public SelectPublishingOptionsPage() {
		super(PAGE_NAME);
		setTitle(ExportMSPUIResources.selectPublishOptionsWizardPage_title);
		setDescription(ExportMSPUIResources.selectPublishOptionsWizardPage_text);
		setImageDescriptor(ExportMSPUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/exp_ms_prj_wizban.gif"));//$NON-NLS-1$
	}

	public IWizardPage getNextPage() {
		ExportMSPWizard wizard = (ExportMSPWizard) getWizard();
		// Go to the estimating model page if it has been specified on the export options page.
		IWizardPage page = wizard.getPage(SelectExportOptionsPage.PAGE_NAME);
		if (page != null && page instanceof SelectExportOptionsPage) {
			SelectExportOptionsPage selectExportOptionsPage = (SelectExportOptionsPage) page;
			if (selectExportOptionsPage != null
					&& (selectExportOptionsPage.getExportEstimatesSelection() == true)) {
				page = wizard.getPage(SelectEstimatingModelPage.PAGE_NAME);
				if (page != null && page instanceof SelectEstimatingModelPage) {
					return page;
				}
			}
		}
		// Also reached when the estimates box is unticked, so the estimating model page is
		// skipped.
		return wizard.getSelectExportDirectoryPage();
	}
}
