/*
 * Stand-in for the framework's XML export wizard (org.eclipse.epf.export.xml.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.xml.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.export.xml.ExportXMLPlugin;
import org.eclipse.epf.export.xml.ExportXMLResources;
import org.eclipse.epf.export.xml.services.ExportXMLData;
import org.eclipse.epf.export.xml.services.ExportXMLService;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Export XML wizard: Finish writes the chosen content to the XML file with the XML export
 * service (the one the object factory makes for ExportXMLService, if any).
 */
public class ExportXMLWizard extends Wizard implements IExportWizard {

	protected SelectXMLFilePage selectXMLFilePage;

	public ExportXMLWizard() {
		setWindowTitle(ExportXMLResources.exportXMLWizard_title);
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		selectXMLFilePage = new SelectXMLFilePage();
		addPage(selectXMLFilePage);
	}

	public boolean performFinish() {
		final ExportXMLData data = new ExportXMLData();
		selectXMLFilePage.saveDataToModel(data);
		Object o = ExtensionHelper.create(ExportXMLService.class, data);
		final ExportXMLService service = o instanceof ExportXMLService ? (ExportXMLService) o : new ExportXMLService(data);
		try {
			getContainer().run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask(ExportXMLResources.exportXMLWizard_title, IProgressMonitor.UNKNOWN);
					try {
						service.doExport(monitor);
					} finally {
						monitor.done();
					}
				}
			});
		} catch (Exception e) {
			data.errorMsg = e.toString();
		}
		if (data.errorMsg != null) {
			ExportXMLPlugin.getDefault().getMsgDialog().displayError(ExportXMLResources.exportXMLWizard_title, data.errorMsg);
			return false;
		}
		return true;
	}
}
