/*
 * Stand-in for the framework's export wizards (org.eclipse.epf.export.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.export.services.ConfigurationExportService;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Export Method Configuration wizard: the configuration, the plug-ins it takes along, and the
 * destination; Finish runs the configuration export service (the one the object factory makes for
 * ConfigurationExportService, if any).
 */
public class ExportConfigurationWizard extends Wizard implements IExportWizard {

	protected final ConfigurationExportData data = new ConfigurationExportData();

	protected ExportConfigSelectConfigPage selectConfigPage;

	protected ExportConfigCheckingPage checkingPage;

	protected ExportDestinationPage destinationPage;

	public ExportConfigurationWizard() {
		setWindowTitle(ExportResources.exportConfigWizard_title);
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		selectConfigPage = new ExportConfigSelectConfigPage(data) {
			public IWizardPage getNextPage() {
				saveDataToModel();
				checkingPage.onEnterPage(data);
				return checkingPage;
			}
		};
		addPage(selectConfigPage);
		checkingPage = new ExportConfigCheckingPage(data);
		addPage(checkingPage);
		destinationPage = new ExportDestinationPage();
		addPage(destinationPage);
	}

	public boolean canFinish() {
		return getContainer().getCurrentPage() == destinationPage && destinationPage.isPageComplete();
	}

	public boolean performFinish() {
		destinationPage.saveDataToModel(data.llData);
		if (!data.validate()) {
			ExportPlugin.getDefault().getMsgDialog().displayError(ExportResources.exportConfigErrorDialog_title, data.errorMsg);
			return false;
		}
		Object o = ExtensionHelper.create(ConfigurationExportService.class, data);
		final ConfigurationExportService service = o instanceof ConfigurationExportService ? (ConfigurationExportService) o
				: new ConfigurationExportService(data);
		try {
			getContainer().run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask(ExportResources.ConfigurationExportService_MSG0, IProgressMonitor.UNKNOWN);
					try {
						service.run(monitor);
					} finally {
						monitor.done();
					}
				}
			});
		} catch (Exception e) {
			data.errorMsg = e.toString();
		}
		if (data.errorMsg != null) {
			ExportPlugin.getDefault().getMsgDialog().displayError(ExportResources.exportConfigErrorDialog_title, data.errorMsg);
			return false;
		}
		ExportPlugin.getDefault().getMsgDialog().displayInfo(ExportResources.exportConfigWizard_title,
				NLS.bind(ExportResources.exportSuccess_msg, data.llData.getParentFolder()));
		return true;
	}
}
