/*
 * Eclipse import wizard that takes a WBM XML file chosen on an option page and imports it into the
 * current method library through a shared ImportService. Pages are added only when the library is
 * writable, and Finish is allowed only on the option page. performFinish runs performFinish_
 * through a LibraryLockingOperationRunner: the user is offered a backup, the service is configured
 * from the page, and the import runs in a forked container operation. It then reports success or
 * points to the service's log, and refreshes the library resources. The service is disposed along
 * with the wizard.
 */
package com.ibm.rmc.integration.wbm.imprt.wizards;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMPreferences;
import com.ibm.rmc.integration.wbm.WbmPlugin;
import com.ibm.rmc.integration.wbm.imprt.ImportService;
import com.ibm.rmc.integration.wbm.imprt.WBMImportException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.authoring.ui.wizards.SaveAllEditorsPage;
import org.eclipse.epf.common.serviceability.MsgBox;
import org.eclipse.epf.common.serviceability.MsgDialog;
import org.eclipse.epf.importing.xml.ImportXMLPlugin;
import org.eclipse.epf.importing.xml.ImportXMLResources;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.ui.actions.LibraryLockingOperationRunner;
import org.eclipse.epf.library.ui.wizards.LibraryBackupUtil;
import org.eclipse.epf.library.util.ResourceUtil;
import org.eclipse.epf.services.IFileManager;
import org.eclipse.epf.services.Services;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class WBMImportWizard extends Wizard implements IImportWizard {

	/**
	 * Shared by the import operation, by the failure dialog (for its log path) and by dispose.
	 */
	ImportService service = new ImportService();
	/**
	 * Starts true. It is set from doImport's result, or to false when the operation throws, and
	 * performFinish picks its dialog from this field.
	 */
	private boolean succeed = true;
	/**
	 * Starts false; canFinish keeps returning false until this is set true.
	 */
	protected boolean okToComplete = false;
	private ImportWBMXMLOptionPage filePage = null;

	public WBMImportWizard() {
		setWindowTitle(WBMIntegrationResources.ImportWBMXMLWizard_title);
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}

	public void addPages() {

		IFileManager fileMgr = Services.getFileManager();

		// Check if the method library file(s) is read only or not
		//
		if (LibraryService.getInstance().getCurrentMethodLibrary() != null) {
			fileMgr.checkModify(LibraryService.getInstance().getCurrentMethodLibrary().eResource()
					.getURI().toFileString(), MsgBox.getDefaultShell());
		}

		ILibraryManager manager = LibraryService.getInstance().getCurrentLibraryManager();
		// When the library is read-only, an error naming its library.xmi path is shown and no
		// pages are added, so filePage stays null.
		if (manager != null && manager.isMethodLibraryReadOnly()) {
			File libraryFile = new File(LibraryService.getInstance().getCurrentMethodLibraryLocation(), "library.xmi"); //$NON-NLS-1$
			ImportXMLPlugin.getDefault().getMsgDialog().displayError(
					ImportXMLResources.importXMLWizard_title,
					ImportXMLResources.importXMLError_msg,
					NLS.bind(ImportXMLResources.importXMLError_reason, libraryFile
									.getAbsolutePath()));
			return;
		}
		// Called before addPage(filePage), so any page it adds comes before the option page.
		SaveAllEditorsPage.addPageIfNeeded(this, true, null, null, WbmPlugin.getDefault().getImageDescriptor("obj16/wbm_import.gif"));
		
		filePage = new ImportWBMXMLOptionPage();	
		addPage(filePage);

	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Sets the shell icon only after the superclass has created the page controls.
		pageContainer.getShell().setImage(
				WbmPlugin.getDefault().getSharedImage(
				"obj16/wbm_import.gif")); //$NON-NLS-1$
	}

	public boolean performFinish() {

		// A single-element array lets the anonymous runnable hand back performFinish_'s result.
		final boolean[] ret = new boolean[1];
		LibraryLockingOperationRunner runner = new LibraryLockingOperationRunner();
		runner.run(new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
				ret[0] = performFinish_();
			}

		});

		// Branches on the succeed field, not on ret[0]. The two differ only when the container run
		// is interrupted: ret[0] is then false while succeed keeps its earlier value.
		if (succeed) {
			SafeUpdateController.syncExec(new Runnable() {
				public void run() {
					String title = WBMIntegrationResources.ImportWBMXMLWizard_title;
					String theResultMsg = WBMIntegrationResources.ImportWBMXMLImportSuccessMsg;
					new MsgDialog(WbmPlugin.getDefault()).displayInfo(title, theResultMsg);
				}
			});
		} else {
			SafeUpdateController.syncExec(new Runnable() {
				public void run() {
					String title = WBMIntegrationResources.ImportWBMXMLWizard_title;
					String theResultMsg = NLS.bind(
							WBMIntegrationResources.ImportWBMXMLReviewLogFilesForError, service.getLogPath());
					new MsgDialog(WbmPlugin.getDefault()).displayError(title,
							theResultMsg);
				}
			});
		}

		// Runs after either dialog, whatever the outcome.
		ResourceUtil.refreshResources(
				LibraryService.getInstance().getCurrentMethodLibrary(),
				new NullProgressMonitor());
		return ret[0];
	}

	private boolean performFinish_() {
		LibraryBackupUtil.promptBackupCurrentLibrary(null, LibraryService.getInstance());

		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException {
				try {
					monitor.beginTask(
							WBMIntegrationResources.ImportWBMXMLWizard_import_msg,
							IProgressMonitor.UNKNOWN);

					String xmlFile = filePage.getPath();

					// The plugin name is validated only when a new plugin is to be created. A bad
					// name throws, which ends in the error dialog of the InvocationTargetException
					// handler below and sets succeed to false.
					if (!filePage.getMergeWithExistingPlugin() && !filePage.isPluginNameValid()) {
						WBMImportException theException =
								new WBMImportException(WBMIntegrationResources.ImportWBMXMLWizard_Name_Error);
						throw theException;
					}
					else {
						// Project, configuration and merge settings reach the service before
						// loadXml and doImport run.
						service.setRmcProjectName(filePage.getRMCProjectName());
						service.setRmcConfigName(filePage.getRMCConfigName());
						service.setMergeWithExistingPlugin(filePage.getMergeWithExistingPlugin());
						service.loadXml(xmlFile);
						succeed = service.doImport(monitor);
						
						// Save successful user selections
						//
						WBMPreferences.setImportFile(xmlFile);
						// This value and the import file above are stored whenever doImport
						// returns without throwing, even when it returns false.
						WBMPreferences.setImportPluginName(service.getRmcProjectName());
					}				

				} catch (Exception e) {
					// Wrapping lets getContainer().run rethrow the failure as the
					// InvocationTargetException handled below.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};


		try {
			// With fork true, op runs off the UI thread; with cancelable false, the progress
			// dialog offers no cancel.
			getContainer().run(true, false, op);
		} catch (InterruptedException e1) {
			return false;
		} catch (InvocationTargetException e1) {
			// Unwraps the cause so that its own message is shown.
			Throwable realException = e1.getTargetException();

			ImportXMLPlugin.getDefault().getMsgDialog().displayError(
					WBMIntegrationResources.ImportWBMXMLWizard_title,
					realException.getMessage(), realException);
			succeed = false;
		}

		if (!succeed) {
			return false;
		}

		return true;
	}


	public void dispose() {
		// The service is released before the wizard's own disposal.
		service.dispose();
		super.dispose();
	}

	/**
	 * Finish is enabled only while the option page is showing and okToComplete is true.
	 */
	@Override
	public boolean canFinish() {
		// Enforce file browser page first
		if (getContainer().getCurrentPage() != filePage)
			return false;

		return okToComplete;
	}
	
}
