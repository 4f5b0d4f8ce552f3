/*
 * Export wizard that takes the checked plugins from the first page and a template name,
 * description and directory from the second. performFinish exports the plugins as a library into
 * that directory and then writes a template properties file there. The export runs through the
 * container's progress runnable; any failure shows an error dialog and keeps the wizard open. The
 * properties file is written only after that run returns normally, and an IOException from it is
 * logged while the wizard still closes. init stores the Library view selection that addPages later
 * hands to the first page.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.util.MethodPluginTemplate;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.PluginExportData;
import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.epf.library.ui.wizards.DirectoryValidator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for exporting plug-ins as method plug-in templates.
 * 
 *
 */
public class ExportTemplateWizard extends Wizard implements
		IExportWizard {
	
	public IStructuredSelection selection;
	
	private ExportTemplateSelectPluginsPage mainPage;
	private ExportTemplateDestinationPage destPage;
	
	
	public ExportTemplateWizard() {
		super();
		setWindowTitle(RMCAuthoringUIResources.exportTemplate_window_title);
	}
	
	/**
	 * Add page to wizard.
	 */
	public void addPages() {
		mainPage = new ExportTemplateSelectPluginsPage(selection);
		destPage = new ExportTemplateDestinationPage();
		addPage(mainPage);
		addPage(destPage);
	}
	
	public boolean canFinish() {
		return super.canFinish();
	}
	
	/**
	 * (non-Javadoc) Method declared on IWizard.
	 */
	public boolean performFinish() {
		final PluginExportData data = new PluginExportData();
		data.llData.setLibName(destPage.getTemplateName());
		// A relative directory is turned into an absolute path against the process working
		// directory.
		data.llData.setParentFolder(new File(destPage.getTemplateDir()).getAbsolutePath());
		data.setSelectedPlugins(mainPage.getSelectedPlugins());
		data.buildAssociatedConfigMap();
		
		String exportLibPath = data.llData.getParentFolder();

		// validate path first to see if we need to create new folder
		if (!checkAndCreateDir(exportLibPath)) {
			return false;
		}
		
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					monitor.beginTask(ExportResources.ExportPluginWizard_MSG1, IProgressMonitor.UNKNOWN); 
					// When validate returns false, no export runs and no exception is raised, so
					// performFinish goes on to write the template file.
					if (data.validate()) {
						PluginExportService exporter = new PluginExportService(data);
						exporter.run(monitor);
					}
				} catch (Exception e) {
					// Wrapping the exception lets the container rethrow it, and the catch below
					// unwraps the real cause for the dialog.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		
		try {
			// The operation runs forked on another thread and cannot be cancelled, because the
			// second argument is false.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(
					ExportResources.ExportPluginWizard_error, realException
							.getMessage());
			return false;
		}
		
		try{
			MethodPluginTemplate template = new MethodPluginTemplate(
					destPage.getTemplateName(), destPage.getTemplateDesc(), mainPage.getSelectedPluginNames());
			// The properties file goes into the same directory that the export wrote to, since
			// exportLibPath came from getTemplateDir.
			template.writeTemplateProperties(new File(destPage.getTemplateDir()));
		}catch(IOException ex){
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
		}
		
		return true;
	}
	
	/**
	 * This method is invoked during workbench initialization before performFinish method.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The selection comes from the Library view of the active page, not from the selection
		// argument.
		this.selection = (IStructuredSelection) workbench.getActiveWorkbenchWindow().getActivePage().getSelection(LibraryView.VIEW_ID);
		setNeedsProgressMonitor(true);
	}

	private boolean checkAndCreateDir(String dir) {
		return DirectoryValidator.checkAndCreateDir(dir,
				ExportResources.ExportPluginWizard_title,
				ExportResources.ExportPluginError_msg, false);
	}
}
