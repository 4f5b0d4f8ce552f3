/*
 * Exports process content to a Jazz process engine through a six-page wizard. The content comes
 * either from an already-published process web site or from a process and method configuration
 * that are published first. Finish is enabled only when a method library is open and the user is
 * on the last page, the template page, which must be complete. performFinish collects the page
 * choices into an ExportJazzProcessContentOptions and a PublishOptions. It then runs
 * ExportJazzService.exportProcessContent in the wizard container's progress context and reports
 * success or failure in a message dialog. Every page field is set by addPages, so performFinish
 * and the getters rely on addPages having run first.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ExportJazzProcessContentOptions;
import com.ibm.rmc.export.jazz.ExportJazzService;
import com.ibm.rmc.export.jazz.ExportJazzServiceException;
import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.publisher.services.RMCPublishOptions;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ExportProcessContentWizard extends Wizard implements IExportWizard {

	/**
	 * Set by init when the workbench opens the export wizard.
	 */
	protected IWorkbench workbench;
	protected IStructuredSelection selection;

	/**
	 * Each page field stays null until addPages runs, and performFinish reads values from these
	 * pages.
	 */
	protected SelectProcessContentSourcePage selectProcessContentSourcePage;
	protected SelectProcessWebSitePage selectProcessWebSitePage;
	protected SelectProcessPage selectProcessPage;
	protected SelectConfigurationPage selectConfigPage;
	protected SelectPublishingOptionsPage selectPublishingOptionsPage;
	protected SelectProcessTemplatePage selectProcessTemplatePage;

	/**
	 * Creates a wizard for exporting the process content to Jazz process engine.
	 */
	public ExportProcessContentWizard() {
		setWindowTitle(ExportJazzUIResources.exportProcessContentWizard_title);
		// Needed because performFinish runs the export through getContainer().run, which reports
		// into the wizard's own progress monitor area.
		setNeedsProgressMonitor(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		this.workbench = workbench;
		this.selection = currentSelection;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addPages() {
		selectProcessContentSourcePage = new SelectProcessContentSourcePage();
		selectProcessWebSitePage = new SelectProcessWebSitePage();
		selectProcessPage = new SelectProcessPage(ExportJazzUIResources.selectProcessWizardPage_text2);
		selectConfigPage = new SelectConfigurationPage();
		selectPublishingOptionsPage = new SelectPublishingOptionsPage();
		selectProcessTemplatePage = new SelectProcessTemplatePage();

		// The order of addPage calls sets the default Next/Back sequence, and
		// selectProcessTemplatePage is added last because canFinish only allows Finish there.
		super.addPage(selectProcessContentSourcePage);
		super.addPage(selectProcessWebSitePage);
		super.addPage(selectProcessPage);
		super.addPage(selectConfigPage);
		super.addPage(selectPublishingOptionsPage);
		super.addPage(selectProcessTemplatePage);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);

		pageContainer.getShell().setImage(
				ExportJazzUIPlugin.getDefault().getSharedImage("full/obj16/JazzProcessContent.gif"));
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canFinish() {

		// With no current method library there is nothing to export, so Finish stays disabled
		// whatever the state of the pages.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			return false;
		}

		// A complete template page only counts when it is the page being shown, so Finish cannot
		// be pressed from earlier pages.
		if (getContainer().getCurrentPage() == selectProcessTemplatePage
				&& selectProcessTemplatePage.isPageComplete())
			return true;
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean performFinish() {

		try {
			// Declared final because the anonymous runnable below captures it.
			final ExportJazzProcessContentOptions exportOptions = new ExportJazzProcessContentOptions();
			exportOptions.setTeamRepository(selectProcessTemplatePage.getTeamRepository());
			exportOptions.setProcessDefinition(selectProcessTemplatePage.getProcessDefinition());
			// For example, with user.home /home/u, application short name X and a "/" separator,
			// workPath is /home/u/X/jazz, workDir is /home/u/X/jazz/export and the export
			// directory is /home/u/X/jazz/publish.
			String workPath = System.getProperty("user.home") + FileUtil.FILE_SEP
					+ LibraryUIPreferences.getApplicationShortName() + FileUtil.FILE_SEP + "jazz";
			final File workDir = new File(workPath, "export");
			File publishDir = new File(workPath, "publish");

			exportOptions.setWorkDir(workDir);
			exportOptions.setExportDir(publishDir);

			final org.eclipse.epf.uma.Process process;
			final MethodConfiguration config;
			final PublishOptions publishingOptions;
			// In web-site mode, process, config and publishingOptions are null and are passed to
			// exportProcessContent that way, with only the published directory as the source.
			if (selectProcessContentSourcePage.getExportProcessWebSiteSelection()) {
				process = null;
				config = null;
				exportOptions.setProcessWebSite(
						new PublishedWebSite(selectProcessWebSitePage.getPublishedProcessDir()));
				publishingOptions = null;

			} else {
				process = selectProcessPage.getProcess();
				config = selectConfigPage.getMethodConfiguration();
				publishingOptions = selectPublishingOptionsPage.getPublishingOptions();
				// If neither publish-configuration nor publish-process is selected, both flags
				// keep whatever values getPublishingOptions returned.
				if (selectConfigPage.getPublishConfigSelection()) {
					publishingOptions.setPublishConfiguration(true);
					publishingOptions.setPublishProcess(false);
				} else if (selectConfigPage.getPublishProcessSelection()) {
					publishingOptions.setPublishConfiguration(false);
					publishingOptions.setPublishProcess(true);
				}

				// Disable search.
				if (publishingOptions instanceof PublishHTMLOptions) {
					PublishHTMLOptions htmlOptions = (PublishHTMLOptions) publishingOptions;
					htmlOptions.setPublishDynamicWebApp(false);
					htmlOptions.setIncludeServletSearch(false);
				}

				if (publishingOptions instanceof RMCPublishOptions) {
					RMCPublishOptions rmcOptions = (RMCPublishOptions) publishingOptions;
					rmcOptions.setClientSideSearch(false);
					rmcOptions.setGenerateSearchIndex(false);
				}

			}

			// The runnable wraps ExportJazzServiceException in InvocationTargetException because
			// run may only throw that or InterruptedException. It is run forked and not
			// cancelable, and the catch below unwraps the exception.
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException {
					try {
						ExportJazzService.getInstance().exportProcessContent(process, config, exportOptions,
								publishingOptions, monitor);
					} catch (ExportJazzServiceException e) {
						throw new InvocationTargetException(e);
					}
				}
			};

			// Run the wizard as a long running operation.
			getContainer().run(true, false, operation);

			// This success dialog is only reached when run returned without throwing.
			ExportJazzUIPlugin.getDefault()
					.getMsgDialog()
					.displayInfo(ExportJazzUIResources.exportProcessContentWizard_title,
							ExportJazzUIResources.ExportProcessContentWizard_success_msg);

		} catch (InterruptedException e) {
			// Returns true on interruption, which closes the wizard without a message.
			return true;
		} catch (InvocationTargetException e) {
			// Recovers the exception thrown inside the runnable, such as the wrapped
			// ExportJazzServiceException.
			Throwable realException = e.getTargetException();

			// An IllegalArgumentException gets the generic reason text. Any other failure shows
			// its own message followed by the action text.
			if (realException instanceof IllegalArgumentException) {
				ExportJazzUIPlugin.getDefault()
						.getMsgDialog()
						.displayError(
								ExportJazzUIResources.exportProcessContentWizard_title,
								ExportJazzUIResources.exportOperationError_msg,
								ExportJazzUIResources.exportOperationError_reason + "\n\n"
										+ ExportJazzUIResources.exportOperationError_action, realException);
			} else {
				String errorMsg = realException.getMessage();
				// For example, a null or empty message shows only the action text, while a message
				// "M" becomes "M", a blank line, then the action text.
				if (errorMsg == null || errorMsg.length() == 0) {
					errorMsg = ExportJazzUIResources.exportOperationError_action;
				} else {
					errorMsg = errorMsg + "\n\n" + ExportJazzUIResources.exportOperationError_action;
				}

				ExportJazzUIPlugin.getDefault()
						.getMsgDialog()
						.displayError(ExportJazzUIResources.exportProcessContentWizard_title,
								ExportJazzUIResources.exportOperationError_msg, errorMsg, realException);
			}
		} catch (Exception e) {
			// Exceptions thrown outside the runnable, including while the options are being built,
			// get the generic reason and action text.
			ExportJazzUIPlugin.getDefault()
					.getMsgDialog()
					.displayError(
							ExportJazzUIResources.exportProcessContentWizard_title,
							ExportJazzUIResources.exportOperationError_msg,
							ExportJazzUIResources.exportOperationError_reason + "\n\n"
									+ ExportJazzUIResources.exportOperationError_action, e);
		}
		// Returns true after success or after any reported error, so the wizard always closes once
		// Finish has run.
		return true;
	}

	/**
	 * Each getter returns the page created in addPages, or null before addPages has run.
	 */
	public SelectProcessWebSitePage getSelectProcessWebSitePage() {
		return selectProcessWebSitePage;
	}

	public SelectProcessTemplatePage getSelectProcessTemplatePage() {
		return selectProcessTemplatePage;
	}

	public SelectProcessPage getSelectProcessPage() {
		return selectProcessPage;
	}

	public SelectConfigurationPage getSelectConfigurationPage() {
		return selectConfigPage;
	}

	public SelectPublishingOptionsPage getSelectPublishingOptionsPage() {
		return selectPublishingOptionsPage;
	}

}
