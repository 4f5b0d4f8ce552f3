/*
 * Imports method content from an HTML index file chosen on one wizard page. On finish, the user is
 * offered a library backup. ImportIndex then runs inside a cancelable progress dialog, which
 * itself runs as a workspace operation under a scheduling rule on the current method library.
 * Failures pass out through several layers of wrapping and are then sorted: a cancel or a
 * "checkout fail" rolls the import back with undoImport, and any other error goes to reportError.
 */
package com.ibm.rmc.export.html.wizards;

import com.ibm.rmc.export.html.ExportHTMLPlugin;
import com.ibm.rmc.export.html.ExportHTMLResources;
import com.ibm.rmc.export.html.ImportIndex;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.epf.common.ui.util.MsgDialog;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.wizards.LibraryBackupUtil;
import org.eclipse.epf.persistence.util.LibrarySchedulingRule;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import content from an HTML index file
 *
 */
public class ImportIndexWizard extends Wizard implements IImportWizard {
	/**
	 * The first page of this wizard
	 */
	protected ImportIndexPage page1;
	protected String indexFilename;
	
	/**
	 * Assigned inside the progress operation and read afterwards, both to roll back and to fetch
	 * the checkout status.
	 */
	protected ImportIndex imp;
	
	public ImportIndexWizard() {
		setWindowTitle(ExportHTMLResources.ImportIndexWizard_windowTitle);
	}

	@Override
	public void addPages() {
		page1 = new ImportIndexPage();
		addPage(page1);
	}

	@Override
	public boolean canFinish() {
		return super.canFinish();
	}
	
	@Override
	public boolean performFinish() {
		// Runs before any import work, so the library can be backed up before it changes.
		LibraryBackupUtil.promptBackupCurrentLibrary(null, LibraryService.getInstance());
		
		indexFilename = page1.getIndexFilename();
		
		// Every failure is wrapped in InvocationTargetException; a cancel becomes
		// InterruptedException, as the progress dialog passes on both.
		IRunnableWithProgress operation = new IRunnableWithProgress() {
		
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				try {
					imp = new ImportIndex(indexFilename);
					imp.execute(monitor);
					monitor.done();
				} catch (OperationCanceledException e) {
					throw new InterruptedException();
				} catch (final Exception ex) {
					throw new InvocationTargetException(ex);
				}
			}
		};
		
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
			@Override
			public void run(IProgressMonitor monitor) throws CoreException {
				try {
					// Forks the operation onto a worker thread with a cancelable dialog; run
					// blocks until the work ends and rethrows its exceptions here.
					new ProgressMonitorDialog(getShell()).run(true, true, operation);
				} catch (InterruptedException e) {
					// OperationCanceledException is a RuntimeException, so it passes through the
					// workspace run and is caught below as a cancel.
					throw new OperationCanceledException();
				} catch (InvocationTargetException ex) {
					if (ex.getCause() != null) {
						// The outer catch matches on the message text alone, so a "checkout fail"
						// is rethrown with exactly that message; any other cause is wrapped so
						// that reportError can show it.
						if ("checkout fail".equals(ex.getCause().getMessage())) { //$NON-NLS-1$
							throw new RuntimeException("checkout fail"); //$NON-NLS-1$
						}
						throw new RuntimeException(ex.getCause());
					} else {
						throw new RuntimeException(ex);
					}
				} 
		    }
		};
		try {
			// AVOID_UPDATE holds back resource change notifications until the run ends; the dialog
			// shows progress, so this call gets a null monitor.
			ResourcesPlugin.getWorkspace().run(runnable,
					new LibrarySchedulingRule(LibraryService.getInstance()
							.getCurrentMethodLibrary()),
							IWorkspace.AVOID_UPDATE,
							new NullProgressMonitor());
			
			MessageBox msg = new MessageBox(getShell(), SWT.OK|SWT.ICON_INFORMATION);
			msg.setText(ExportHTMLResources.ImportIndexWizard_messageBox_title);
			msg.setMessage(ExportHTMLResources.ImportIndexWizard_messageBox_complete);
			msg.open();
		} catch (RuntimeException ex) {
			// Cancel is tested first because it is also a RuntimeException.
			if (ex instanceof OperationCanceledException) {
				// import canceled 
				// need to rollback any user tracker
				imp.undoImport();
			} else if ("checkout fail".equals(ex.getMessage())) { //$NON-NLS-1$
				MsgDialog msgDialog = ExportHTMLPlugin.getDefault().getMsgDialog();
				String msg = ExportHTMLResources.ImportIndex_importError_message;
				// The importer supplies the status that is shown as the reason for the failed
				// checkout.
				IStatus reason = imp.getFileCheckedOutStatus();
				msgDialog.displayError(ExportHTMLResources.ImportIndexWizard_messageBox_title, msg, reason);
				
				// need to rollback any user tracker
				imp.undoImport();
			} else {
				reportError(ex);
			}
		} catch (final Exception ex) {
			// update failed
			reportError(ex);
		}
		// The wizard closes after success, cancel or error alike.
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
	
	/**
	 * Unwraps one level only: for a RuntimeException built around a cause, the dialog shows the
	 * cause's message and detail rather than the wrapper's.
	 */
	protected static void reportError(Exception ex) {
		if (ex instanceof InvocationTargetException) {
			ex.getCause().printStackTrace();
		} else {
			ex.printStackTrace();
		}
		MsgDialog msgDialog = ExportHTMLPlugin.getDefault().getMsgDialog();
		
		if (ex.getCause() != null) {
			msgDialog.displayError(
					ExportHTMLResources.ImportIndexWizard_errorBox_title,
					ExportHTMLResources.ImportContentFromHTMLWizard_errorBox_message,
					ex.getCause().getMessage(), ex.getCause());
		} else {
			msgDialog.displayError(
					ExportHTMLResources.ImportIndexWizard_errorBox_title,
					ExportHTMLResources.ImportContentFromHTMLWizard_errorBox_message,
					ex.getMessage(), ex);
		}
	}

}
