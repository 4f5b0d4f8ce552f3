/*
 * Wizard that exports checked practices to a zip file. Its pages run in this order: a save-editors
 * page added by SaveAllEditorsPage, a configuration page, a practice checklist and a zip path
 * page. All three of its own pages get one shared ConfigurationExportData. The configuration
 * page's getNextPage refreshes the practice page, so the list follows the chosen configuration.
 * performFinish asks before overwriting a file, builds an exporter from the first configuration,
 * the checked practices and the path, and runs it in the wizard container. The path is remembered
 * only after a successful run.
 */
package com.ibm.rmc.export.jtp.ui.wizards;

import com.ibm.rmc.export.jtp.IJtpExporter;
import com.ibm.rmc.export.jtp.JtpExporterFactory;
import com.ibm.rmc.export.jtp.ui.Activator;
import com.ibm.rmc.export.jtp.ui.ExportJtpPreferences;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.authoring.ui.wizards.SaveAllEditorsPage;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.export.wizards.ExportConfigSelectConfigPage;
import org.eclipse.epf.library.ui.LibraryUIImages;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Practice;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that exports the selected practices of a configuration to a zip file. 
 */
public class ExportJtpWizard extends Wizard implements IExportWizard {

	/**
	 * Shared by the pages; the practice page reads the chosen configuration back from its
	 * selectedConfigs.
	 */
	private ConfigurationExportData data = new ConfigurationExportData();
	private SelectPracticePage selectPracticePage;

	/**
	 * Read in performFinish for the target path.
	 */
	ExportPracticeFolderPage exportFolderPage;

	public ExportJtpWizard() {
		setWindowTitle(Messages.ExportJtpWizard_1);
		// Needed for getContainer().run in performFinish to show progress.
		setNeedsProgressMonitor(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {

		SaveAllEditorsPage.addPageIfNeeded(this, false, null, null, Activator.getDefault().getImageDescriptor("full/wizban/exp_jtp_wizban.gif")); //$NON-NLS-1$				

		ExportConfigSelectConfigPage selectConfigPage = new ExportConfigSelectConfigPage(data) {
			@Override
			public IWizardPage getNextPage() {
				// Runs before onEnterPage, which reads data.selectedConfigs to build the practice
				// list.
				saveDataToModel();
				// The field is assigned only after this anonymous page is built, but getNextPage
				// runs later, so it is set by then.
				selectPracticePage.onEnterPage(null);
				return selectPracticePage;
			}
		};
		selectConfigPage.setDescription(Messages.ExportJtpWizard_0);
		addPage(selectConfigPage);

		selectPracticePage = new SelectPracticePage(data);
		addPage(selectPracticePage);
		

		exportFolderPage = new ExportPracticeFolderPage(data);
		addPage(exportFolderPage);

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		pageContainer.getShell().setImage(LibraryUIImages.IMG_PRACTICE);
	}

	@Override
	public boolean canFinish() {
		return super.canFinish();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// This is the last path accepted by isValidPath. Finish is enabled only while every page
		// is complete.
		String zipFilePath = exportFolderPage.getPath(); 
		File zipFile = new File(zipFilePath);
		if(zipFile.exists()) {
			boolean ok = Activator.getDefault().getMsgDialog().displayPrompt(Messages.ExportJtpWizard_1, 
					Messages.bind(Messages.ExportJtpWizard_2, new String[]{zipFilePath}));
			if(!ok) {
				// Declining the overwrite prompt keeps the wizard open.
				return false;
			}
		}
		
		// Only the first configuration is exported.
		MethodConfiguration config = data.getFirstConfguration();
		
		// The HashSet constructor copies the page's live list and drops duplicates.
		Set<Practice> practicesToExport = new HashSet<Practice>(selectPracticePage.getCheckedPracticeList());
		IJtpExporter exporter = JtpExporterFactory.createJtpExporter(config, practicesToExport, zipFilePath, true);
				
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					// The progress bar is indeterminate.
					monitor.beginTask(Messages.ExportJtpWizard_1, IProgressMonitor.UNKNOWN);
					
					exporter.export(monitor);
					
				} catch (Exception e) {
					// Any failure is wrapped so the container rethrows it, and the catch below
					// reports it.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// Forks a separate thread and offers no cancel button.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			// The wrapped cause's message is shown, and the wizard stays open.
			Activator.getDefault().getMsgDialog().displayError(Messages.ExportJtpWizard_1, realException.getMessage());
			return false;
		}
		
		// Saved only on success, so the next run prefills the path of the last export.
		ExportJtpPreferences.setZipFile(zipFilePath);
		
		return true;
	}

}
