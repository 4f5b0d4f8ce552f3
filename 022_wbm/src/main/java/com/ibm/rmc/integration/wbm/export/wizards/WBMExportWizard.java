/*
 * An Eclipse export wizard that writes a method configuration to a WBM XML file. addPages wires
 * the select, checking and destination pages, plus a save-editors page when needed, around one
 * ConfigurationExportData. The destination page sets okToComplete, and canFinish reads it only
 * while that page is showing. performFinish builds a WBMExportService from the destination path
 * and an optional publish root, and creates any missing parent folders. It then runs validation
 * and export in a forked, non-cancelable operation and reports success or a log-file pointer in a
 * dialog.
 */
package com.ibm.rmc.integration.wbm.export.wizards;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WbmPlugin;
import com.ibm.rmc.integration.wbm.export.WBMExportService;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.authoring.ui.wizards.SaveAllEditorsPage;
import org.eclipse.epf.common.serviceability.MsgDialog;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * 
 * Export wizard that exports a method configuration to a WBM XML file.
 * 
 */

public class WBMExportWizard extends Wizard implements IExportWizard {

	/**
	 * The pages read these fields to chain Next navigation, so they must be assigned in addPages
	 * before any page is asked for its next page.
	 */
	protected WBMExportConfigurationPage selectConfigPage;
	protected WBMExportConfigurationCheckingPage configCheckingPage;
	protected WBMExportXMLFilePage destinationPage;

	/**
	 * Written by the destination page's isPageComplete; it stays false until a path ending in .xml
	 * is accepted.
	 */
	protected boolean okToComplete = false;

	protected ConfigurationExportData data = new ConfigurationExportData();
	
	/**
	 * Created in performFinish and kept so that the error dialog can read its logger's log path.
	 */
	protected WBMExportService exportService = null;

	public WBMExportWizard() {
		super();
		this.setWindowTitle(WBMIntegrationResources.ExportWBMXMLWizard_title);
		setNeedsProgressMonitor(true);
	}

	public void addPages() {

		// save the library if it is dirty, editors open.
		SaveAllEditorsPage.addPageIfNeeded(this, false, null, null, WbmPlugin
				.getDefault().getImageDescriptor("obj16/wbm_export.gif"));

		// the select config page
		selectConfigPage = new WBMExportConfigurationPage(data);
		this.addPage(selectConfigPage);

		// the configuration checking page
		configCheckingPage = new WBMExportConfigurationCheckingPage(data);
		this.addPage(configCheckingPage);

		// the file destination page
		destinationPage = new WBMExportXMLFilePage();
		this.addPage(destinationPage);

	}
	
	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		
		pageContainer.getShell().setImage(
				WbmPlugin.getDefault().getSharedImage(
						"obj16/wbm_export.gif"));
		
		// Widens the shell by 70 pixels once the controls exist; for example, a 500x600 shell
		// becomes 570x600.
		Point theCurrSize = pageContainer.getShell().getSize();
		Point theNewSize = new Point(theCurrSize.x + 70, theCurrSize.y);
		pageContainer.getShell().setSize(theNewSize);
		
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We
	 * will create an operation and run it using wizard as execution context.
	 */

	public boolean performFinish() {

		// With the checkbox ticked, the publish root text goes to the service; otherwise null is
		// passed.
		if (destinationPage.publishContentLink()) {
			exportService = new WBMExportService(data, destinationPage.getPath(),
					destinationPage.getPublishContentRoot());
		}
		else {
			exportService = new WBMExportService(data, destinationPage.getPath(),null);
		}

		// Run the action inside a progress monitor
		final File exportXMLPath = new File(destinationPage.getPath());

		// getParentFile returns null for a bare file name, hence the null check before creating
		// folders.
		File parentDir = exportXMLPath.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}

		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					// When validate fails, the runnable returns without exporting, and
					// performFinish goes on to the errorMsg check below.
					monitor.beginTask(ExportResources.exportConfigErrorDialog_title, IProgressMonitor.UNKNOWN);

					// Check again that the configs are valid before exporting.
					if (!data.validate())
						return;

					// Run the export:
					
					exportService.run(monitor);

				} catch (Exception e) {
					// Any failure is wrapped, so the container rethrows it into the
					// InvocationTargetException handler, which shows the cause's message.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// Runs the operation forked and not cancelable; run returns only after the operation
			// has ended.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			WbmPlugin.getDefault().getMsgDialog().displayError(
					ExportResources.exportConfigErrorDialog_title,
					realException.getMessage());
			return false;
		}

		// Show a message to indicate sucess or failure
		if (data.errorMsg != null && data.errorMsg.length() > 0) {
			// A non-empty errorMsg in the shared data leads to a dialog that points at the export
			// log path instead of showing the message itself.
			SafeUpdateController.syncExec(new Runnable() {
				public void run() {
					String title = WBMIntegrationResources.ExportWBMXMLWizard_title;
					String theResultMsg = NLS
							.bind(
									WBMIntegrationResources.ImportWBMXMLReviewLogFilesForError,
									exportService.getLogger()
											.getLogPath());
					new MsgDialog(WbmPlugin.getDefault()).displayError(title,
							theResultMsg);

				}
			});

		}
		else {
		
		// The success message appears only when errorMsg is null or empty.
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {
				String title = WBMIntegrationResources.ExportWBMXMLWizard_title;
				String theResultMsg = WBMIntegrationResources.ExportWBMXMLExportSuccessMsg;

				new MsgDialog(WbmPlugin.getDefault()).displayInfo(title,
						theResultMsg);

			}
		});
		}

		return true;

	}

	public boolean canFinish() {

		// Finish stays disabled on the earlier pages, even if a valid path is already filled in.
		if (getContainer().getCurrentPage() != destinationPage) {
			return false;
		}

		return okToComplete;

	}

	/**
	 * The workbench selection is ignored; the configuration comes from the select page.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}

}
