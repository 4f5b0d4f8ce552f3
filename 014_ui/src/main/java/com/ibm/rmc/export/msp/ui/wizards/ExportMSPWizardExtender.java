/*
 * Connects the export wizard's pages to the finish action. initWizardPages picks the pages out of
 * the wizard's list by type and keeps them. canFinish allows finishing only on the export
 * directory page. doFinish checks that the wizard and all five pages are present. It then passes
 * the process, an options object built from the pages' selections and the export service to the
 * wizard's exportMSP.
 */
package com.ibm.rmc.export.msp.ui.wizards;

import com.ibm.rmc.export.msp.ExportMSPService;
import com.ibm.rmc.export.msp.RMCExportMSPOptions;
import com.ibm.rmc.export.msp.ui.RMCExportMSPUIPlugin;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.export.msp.ExportMSPOptions;
import org.eclipse.epf.export.msp.IExportMSPService;
import org.eclipse.epf.export.msp.ui.ExportMSPUIResources;
import org.eclipse.epf.export.msp.ui.wizards.ExportMSPWizard;
import org.eclipse.epf.export.msp.ui.wizards.SelectExportDirectoryPage;
import org.eclipse.epf.library.ui.wizards.SelectProcessPage;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.ui.EPFUIResources;
import org.eclipse.epf.ui.wizards.WizardExtender;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Wizard extender for exporting MSP file.
 * 
 */
public class ExportMSPWizardExtender extends WizardExtender {

	private ExportMSPWizard exportMSPWizard;
	
	private SelectProcessPage selectProcessPage;
	private SelectExportOptionsPage selectExportOptionsPage;
	private SelectPublishingOptionsPage selectPublishingOptionsPage;
	private SelectEstimatingModelPage selectEstimatingModelPage;
	private SelectExportDirectoryPage selectExportDirPage;
	
	public ExportMSPWizardExtender() {
		super();
	}
	
	/**
	 * Pages of other types are skipped, and if two pages share a type, the later one in the list
	 * is kept.
	 */
	public void initWizardPages(List wizardPages) {
		Iterator it = wizardPages.iterator();
		while (it.hasNext()) {
			IWizardPage wizardPage = (IWizardPage) it.next();
			if (wizardPage instanceof SelectProcessPage) {
				selectProcessPage = (SelectProcessPage)wizardPage; 
			} else if (wizardPage instanceof SelectExportOptionsPage) {
				selectExportOptionsPage = (SelectExportOptionsPage)wizardPage; 				
			} else if (wizardPage instanceof SelectPublishingOptionsPage) {
				selectPublishingOptionsPage = (SelectPublishingOptionsPage)wizardPage; 
			} else if (wizardPage instanceof SelectEstimatingModelPage) {
				selectEstimatingModelPage = (SelectEstimatingModelPage)wizardPage;
			} else if (wizardPage instanceof SelectExportDirectoryPage) {
				selectExportDirPage = (SelectExportDirectoryPage)wizardPage;
			}
		}
	}
	
	public boolean canFinish() {
		// The comparison is by identity, so Finish is enabled only while the export directory page
		// is shown.
		if (wizard != null && wizard.getContainer().getCurrentPage() == selectExportDirPage) {
			return true;
		}
		return false;
	}

	public boolean doFinish() {
		if (wizard != null && wizard instanceof ExportMSPWizard) {
			exportMSPWizard = (ExportMSPWizard) wizard;
		}

		// With no export wizard, an internal error is shown and true is returned without
		// exporting.
		if (exportMSPWizard == null) {
			displayError(ExportMSPUIResources.exportMSPError_msg, 
					EPFUIResources.internalError_reason, 
					EPFUIResources.initializeWizardError_reason, (Throwable)null); 
			return true;
		}
		
		// A page that initWizardPages did not find stops the export in the same way, because the
		// option getters read every one of these pages.
		if (selectProcessPage == null 
				|| selectExportOptionsPage == null
				|| selectPublishingOptionsPage == null
				|| selectEstimatingModelPage == null
				|| selectExportDirPage == null) {
			displayError(ExportMSPUIResources.exportMSPError_msg, 
					EPFUIResources.internalError_reason, 
					EPFUIResources.initializeWizardPagesError_reason, (Throwable)null); 
			return true;
		}
		// The wizard's own return value becomes the finish result.
		return exportMSPWizard.exportMSP(getProcess(), getExportOptions(),
				getExportMSPService());
	}
	
	public org.eclipse.epf.uma.Process getProcess() {
		return selectProcessPage.getProcess();
	}

	/**
	 * If the options, publishing or directory page is missing, the method returns a newly
	 * constructed options object with nothing taken from the pages.
	 */
	public ExportMSPOptions getExportOptions() {
		RMCExportMSPOptions exportOptions = new RMCExportMSPOptions();
		if (selectExportOptionsPage != null
				&& selectPublishingOptionsPage != null
				&& selectExportDirPage != null) {
			exportOptions.setMethodConfiguration(selectExportOptionsPage.getMethodConfiguration());
			exportOptions.setExportDir(new File(selectExportDirPage.getExportDirectory()));
			exportOptions.setMSProjectName(selectExportDirPage.getMSProjectName());
			exportOptions.setExportOnlyPlannedWBSElements(
					selectExportOptionsPage.getExportOnlyPlannedWBSElementsSelection());
			exportOptions.setPublishWebSite(selectExportOptionsPage
					.getPublishWebSiteSelection());
			PublishOptions publishingOptions = selectPublishingOptionsPage.getPublishingOptions();
			boolean publishConfig = selectExportOptionsPage.getPublishConfigSelection();
			boolean publishProcess = selectExportOptionsPage.getPublishProcessSelection();
			// The two publish choices made on the options page overwrite those in the publishing
			// page's options before the options are attached.
			publishingOptions.setPublishConfiguration(publishConfig);
			publishingOptions.setPublishProcess(publishProcess);
			exportOptions.setPublishingOptions(publishingOptions);
			// Estimates are turned on only when the box is ticked and a model is chosen. If the
			// box is ticked but no model is chosen, for example because the process has none,
			// estimates are turned off. If the box is unticked, the options object keeps its own
			// setting.
			if (selectEstimatingModelPage != null && 
					selectExportOptionsPage.getExportEstimatesSelection()) {
				if (selectEstimatingModelPage.getEstimatingModel() != null) {
					exportOptions.setExportEstimates(true);
					exportOptions.setEstimatingModel(selectEstimatingModelPage.getEstimatingModel());
				} else {
					exportOptions.setExportEstimates(false);
				}
			}
		}
		return exportOptions;
	}
	
	public IExportMSPService getExportMSPService() {
		return ExportMSPService.getInstance();
	}
	
	/**
	 * Every error is sent to the plug-in's message dialog under the export wizard title.
	 */
	protected void displayError(String msg, String reason, String details,
			Throwable ex) {
		RMCExportMSPUIPlugin.getDefault().getMsgDialog().displayError(
				ExportMSPUIResources.exportMSPWizard_title, msg, reason,
				details, ex);
	}

}
