/*
 * Stand-in for the framework's export wizards (org.eclipse.epf.export.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.PluginExportData;
import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Export Method Plug-ins wizard: the plug-ins and the destination; Finish runs the plug-in
 * export service (the one the object factory makes for PluginExportService, if any).
 */
public class ExportPluginWizard extends Wizard implements IExportWizard {

	protected SelectPluginsPage selectPluginsPage;

	protected ExportDestinationPage destinationPage;

	public ExportPluginWizard() {
		setWindowTitle(ExportResources.ExportPluginWizard_title);
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		selectPluginsPage = new SelectPluginsPage();
		addPage(selectPluginsPage);
		destinationPage = new ExportDestinationPage();
		addPage(destinationPage);
	}

	public boolean performFinish() {
		final PluginExportData data = new PluginExportData();
		destinationPage.saveDataToModel(data.llData);
		data.setSelectedPlugins(selectPluginsPage.getSelectedPlugins());
		data.buildAssociatedConfigMap();
		if (!data.validate()) {
			ExportPlugin.getDefault().getMsgDialog().displayError(ExportResources.ExportPluginWizard_title, data.errorMsg);
			return false;
		}
		Object o = ExtensionHelper.create(PluginExportService.class, data);
		final PluginExportService service = o instanceof PluginExportService ? (PluginExportService) o
				: new PluginExportService(data);
		try {
			getContainer().run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask(ExportResources.ExportPluginWizard_MSG1, IProgressMonitor.UNKNOWN);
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
			ExportPlugin.getDefault().getMsgDialog().displayError(ExportResources.ExportPluginWizard_title,
					ExportResources.ExportPluginError_msg, data.errorMsg);
			return false;
		}
		ExportPlugin.getDefault().getMsgDialog().displayInfo(ExportResources.ExportPluginWizard_title,
				NLS.bind(ExportResources.exportSuccess_msg, data.llData.getParentFolder()));
		return true;
	}
}
