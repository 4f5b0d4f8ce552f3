/*
 * Stand-in for the framework's MS Project export wizard (org.eclipse.epf.export.msp.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.msp.ui.wizards;

import java.io.File;

import org.eclipse.epf.export.msp.ExportMSPOptions;
import org.eclipse.epf.export.msp.ExportMSPService;
import org.eclipse.epf.export.msp.IExportMSPService;
import org.eclipse.epf.export.msp.ui.ExportMSPUIPlugin;
import org.eclipse.epf.export.msp.ui.ExportMSPUIResources;
import org.eclipse.epf.library.ui.wizards.SelectProcessPage;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.epf.uma.Process;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Export Microsoft Project Template wizard: process, export options, web site options and
 * destination pages; Finish writes the plan with an IExportMSPService. Plug-ins extend it on the
 * extension point org.eclipse.epf.publishing.exportMSPWizardExtender (see BaseWizard).
 */
public class ExportMSPWizard extends BaseWizard implements IExportWizard {

	public static final String WIZARD_EXTENDER_EXTENSION_POINT_ID = "org.eclipse.epf.publishing.exportMSPWizardExtender"; //$NON-NLS-1$

	protected SelectProcessPage selectProcessPage;

	protected SelectExportOptionsPage selectExportOptionsPage;

	protected SelectPublishingOptionsPage selectPublishingOptionsPage;

	protected SelectExportDirectoryPage selectExportDirPage;

	public ExportMSPWizard() {
		super();
		setWindowTitle(ExportMSPUIResources.exportMSPWizard_title);
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_EXTENSION_POINT_ID;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setWindowTitle(ExportMSPUIResources.exportMSPWizard_title);
	}

	public void addPages() {
		selectProcessPage = new SelectProcessPage();
		addPage(selectProcessPage);
		selectExportOptionsPage = new SelectExportOptionsPage();
		addPage(selectExportOptionsPage);
		selectPublishingOptionsPage = new SelectPublishingOptionsPage();
		selectPublishingOptionsPage.setTitle(ExportMSPUIResources.selectPublishOptionsWizardPage_title);
		selectPublishingOptionsPage.setDescription(ExportMSPUIResources.selectPublishOptionsWizardPage_text);
		addPage(selectPublishingOptionsPage);
		selectExportDirPage = new SelectExportDirectoryPage();
		addPage(selectExportDirPage);
	}

	/** The destination page (the one in the wizard, which a contribution may have replaced). */
	public SelectExportDirectoryPage getSelectExportDirectoryPage() {
		return (SelectExportDirectoryPage) getPage(SelectExportDirectoryPage.PAGE_NAME);
	}

	public boolean doFinish() {
		ExportMSPOptions options = new ExportMSPOptions();
		options.setMethodConfiguration(selectExportOptionsPage.getMethodConfiguration());
		options.setExportDir(new File(selectExportDirPage.getExportDirectory()));
		options.setMSProjectName(selectExportDirPage.getMSProjectName());
		options.setExportOnlyPlannedWBSElements(selectExportOptionsPage.getExportOnlyPlannedWBSElementsSelection());
		options.setPublishWebSite(selectExportOptionsPage.getPublishWebSiteSelection());
		PublishOptions publishingOptions = selectPublishingOptionsPage.getPublishingOptions();
		publishingOptions.setPublishConfiguration(selectExportOptionsPage.getPublishConfigSelection());
		publishingOptions.setPublishProcess(selectExportOptionsPage.getPublishProcessSelection());
		options.setPublishingOptions(publishingOptions);
		return exportMSP(selectProcessPage.getProcess(), options, ExportMSPService.getInstance());
	}

	/**
	 * Exports the process with the service (on the UI thread, which a publication with progress
	 * needs); false after an error dialog when it failed.
	 */
	public boolean exportMSP(final Process process, final ExportMSPOptions options, final IExportMSPService service) {
		if (process == null) {
			return false;
		}
		if (options.getPublishWebSite() && options.getPublishingOptions() != null
				&& options.getPublishingOptions().isPublishProcess()) {
			java.util.List<Process> processes = new java.util.ArrayList<Process>();
			processes.add(process);
			options.getPublishingOptions().setProcesses(processes);
		}
		final boolean[] result = new boolean[1];
		final Exception[] error = new Exception[1];
		BusyIndicator.showWhile(getShell() != null ? getShell().getDisplay() : null, new Runnable() {
			public void run() {
				try {
					result[0] = service.export(process, options);
				} catch (Exception e) {
					error[0] = e;
				}
			}
		});
		if (error[0] != null) {
			ExportMSPUIPlugin.getDefault().getLogger().logError(error[0]);
			ExportMSPUIPlugin.getDefault().getMsgDialog().displayError(ExportMSPUIResources.exportMSPWizard_title,
					ExportMSPUIResources.exportMSPError_msg, error[0].getMessage(), error[0]);
			return false;
		}
		if (result[0]) {
			ExportMSPUIPlugin.getDefault().getMsgDialog().displayInfo(ExportMSPUIResources.exportMSPWizard_title,
					NLS.bind(ExportMSPUIResources.exportMSPSuccess_msg,
							new File(options.getExportDir(), options.getMSProjectName() + ".xml").getAbsolutePath())); //$NON-NLS-1$
		}
		return result[0];
	}
}
