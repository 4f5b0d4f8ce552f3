/*
 * Drives an export wizard that gathers a method configuration, optional practices and the roles,
 * work items, work item templates and timelines to export, then creates or updates a process
 * template in a team repository. Navigation is decided in getNextPage_, which branches on the
 * config options page's choices and pushes a practice-derived scope into every
 * SelectJazzElementsPage when the chosen practices change. Asking for the page before the config
 * options page resets that scope and the pages' selections. On Finish, prepare copies the values
 * from the pages into a CreateJazzProcessTemplateOption, doIt hands it to
 * CreateJazzProcessTemplateService inside the container's progress runner, and the outcome is
 * shown in a dialog or as a page error.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.wizards.SelectJazzElementsPage;
import com.ibm.rmc.export.jazz.ui.wizards.SelectJazzRolesPage;
import com.ibm.rmc.export.jazz.ui.wizards.SelectJazzTimelinePage;
import com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzProcessTemplateOption;
import com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzServiceException;
import com.ibm.rmc.export.jazz.ui.wizards.rtc.service.CreateJazzWorkItemTemplateOption;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

@SuppressWarnings("restriction")
public class CreateJazzProcessTemplateRTCWizard extends Wizard implements
		IExportWizard {

	private IWorkbench workbench;

	private IStructuredSelection selection;

	private ConfigOptionsPage selectConfigOptionsPage;

	private SelectPracticePage selectPracticePage;

	protected ProcessTemplatePage defineProcessTemplatePage;

	private SelectJazzElementsPage selectRolesPage;

	private SelectJazzElementsPage selectWIsPage;

	private SelectJazzElementsPage selectWITemplatePage;

	private SelectJazzElementsPage selectTimelinePage;

	/**
	 * Scope computed from the chosen practices when the practice page was last left. Null means no
	 * scope has been pushed yet, so the next pass through the practice page recomputes it and
	 * resets the element pages.
	 */
	private Set<MethodElement> practiceScopeElements;

	public CreateJazzProcessTemplateRTCWizard() {
		setWindowTitle(ExportJazzUIResources.createJazzProcessTemplateWizard_title);
		// performFinish runs its job through getContainer().run with a progress monitor, so the
		// container is asked to provide a progress area.
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public void addPages() {
		// 1-1. select config for usage (RMC)
		selectConfigOptionsPage = new ConfigOptionsPage();
		// 1-2. select practices for usage (RMC)
		selectPracticePage = new SelectPracticePage();
		// 2-1. select roles (RMC)
		selectRolesPage = new SelectJazzRolesPage();
		// 2-2. select WIs (RMC)
		selectWIsPage = new SelectJazzWIsPage();
		// 2-3. select Work Item Templates (RMC)
		selectWITemplatePage = new SelectJazzWITemplatesPage();
		// 2-4. select Timelines Templates (RMC)
		selectTimelinePage = new SelectJazzTimelinePage();
		// 3. select or create process template (RTC)
		defineProcessTemplatePage = new ProcessTemplatePage();
		// pages order
		addPage(selectConfigOptionsPage);
		// The order of these calls is the default navigation order used by super.getNextPage and
		// super.getPreviousPage, e.g. work items, then templates, then timelines, then the process
		// template page.
		addPage(selectPracticePage);
		addPage(selectRolesPage);
		addPage(selectWIsPage);
		addPage(selectWITemplatePage);
		addPage(selectTimelinePage);
		addPage(defineProcessTemplatePage);
	}

	@Override
	public boolean canFinish() {
		// With no method library open there is nothing to export, so Finish stays disabled on
		// every page.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			return false;
		}
		// Finish is offered only on the process template page and only once that page is complete.
		// Its validatePage requires a selected process definition, so prepare never copies a
		// missing definition.
		if (getContainer().getCurrentPage() == defineProcessTemplatePage) {
			if (defineProcessTemplatePage.isPageComplete()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean performFinish() {

		// set option values
		final CreateJazzProcessTemplateOption option = new CreateJazzProcessTemplateOption();
		// Runs on the UI thread before the job is forked, because it reads widget values from the
		// pages and the forked job must not touch widgets.
		prepare(option);

		// A one-element array lets the anonymous runnable hand its boolean result back, since
		// captured locals must be final.
		final boolean[] resultHolder = new boolean[1];
		IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					monitor
							.beginTask(
									ExportJazzUIResources.createJazzProcessTemplateWizard_msg,
									IProgressMonitor.UNKNOWN);
					// doIt returns false after logging a CreateJazzServiceException. Any other
					// exception propagates out of run and reaches the catch block below.
					resultHolder[0] = doIt(option, monitor);
				} finally {
					// Ends the progress task even when doIt throws.
					monitor.done();
				}
			}
		};

		try {
			// The first argument forks the job into a non-UI thread, and the second makes it
			// non-cancelable. run returns only after the job has finished, so resultHolder is
			// filled by then.
			getContainer().run(true, false, job);
			if (resultHolder[0]) {
				String title = ExportJazzUIResources.createJazzProcessTemplateWizard_title;
				String msg;
				// The success message depends on whether the user chose to create a new template
				// or to update the selected one. Both messages embed the template name.
				if (option.isIfCreateNewProcessTemplate()) {
					msg = NLS
							.bind(
									ExportJazzUIResources.createJazzProcessTemplateWizard_success_create_msg,
									new Object[] { option
											.getProcessTemplateName() });
				} else {
					msg = NLS
							.bind(
									ExportJazzUIResources.createJazzProcessTemplateWizard_success_update_msg,
									new Object[] { option
											.getProcessTemplateName() });
				}
				MessageDialog.openInformation(workbench.getActiveWorkbenchWindow().getShell(), title, msg);
				// Returning true closes the wizard.
				return true;
			} else {
				// show errors to let user check error log
				WizardPage currentPage = (WizardPage) getContainer()
						.getCurrentPage();
				// A false result from the service keeps the wizard open with a generic error on
				// the page. The details are in the log that doIt wrote.
				currentPage
						.setErrorMessage(ExportJazzUIResources.RMC_RTC_Integration_Error_Msg);
			}
		} catch (Exception e) {
			// Errors from run, including runtime exceptions thrown by the service, are logged and
			// shown on the current page. Finish then returns false and the wizard stays open.
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			WizardPage currentPage = (WizardPage) getContainer().getCurrentPage();
			currentPage.setErrorMessage(ExportJazzUIResources.RMC_RTC_Integration_Error_Msg);
		}

		return false;
	}

	@SuppressWarnings("all")
	public IWizardPage getPreviousPage(IWizardPage page) {
		// A request for the page before the config options page drops the practice scope and every
		// element page's cached selection. A later pass through the practice page therefore
		// recomputes the scope and starts the element pages empty.
		if (page == selectConfigOptionsPage) {
			practiceScopeElements = null;
			for (IWizardPage p : getPages()) {
				if (p instanceof SelectJazzElementsPage) {
					SelectJazzElementsPage ep = (SelectJazzElementsPage) p;
					// clear cached data on these pages
					ep.clearSlectionData();
					// Clears first and then prepares the page to be shown, so the page is rebuilt
					// without the old selection.
					ep.makeReadyToShow();
				}
			}
		}
		return super.getPreviousPage(page);
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		return getNextPage_(page);
	}

	@SuppressWarnings("all")
	private IWizardPage getNextPage_(IWizardPage page) {
		if (page == selectConfigOptionsPage) {
			// For example, if the configuration is not practice based and the user does not want
			// to review selections, the user jumps straight to the process template page. The
			// element pages are skipped, and prepare still reads whatever they currently hold.
			if (selectConfigOptionsPage.isPracticeBased()) {
				return selectPracticePage;
			} else if (selectConfigOptionsPage.toReviewSelections()) {
				return selectRolesPage;
			} else {
				return defineProcessTemplatePage;
			}
		} else if (page == selectPracticePage) {
			// The scope is recomputed when the chosen practices give a different scope. Each element page
			// loses its earlier selection, so changing the practices discards previous picks.
			MethodConfiguration config = LibraryService.getInstance()
					.getCurrentMethodConfiguration();
			// Builds the element scope from the current method configuration and the practices
			// chosen on the page.
			Set<MethodElement> newScope = RMCLibraryUtil.newPracticeScopeSet(config,
					selectPracticePage.getPractices());
			// Set equality compares membership, so going back and forward again with the same
			// practices keeps the element pages' selections. Any difference clears them.
			if (practiceScopeElements == null || !practiceScopeElements.equals(newScope)) {
				practiceScopeElements = newScope;
				for (IWizardPage p : getPages()) {
					if (p instanceof SelectJazzElementsPage) {
						SelectJazzElementsPage ep = (SelectJazzElementsPage) p;
						// clear cached data on these pages
						ep.clearSlectionData();
						// Each page is cleared, given the new scope and then prepared to show it,
						// in that order.
						ep.setPracticeScopeElements(practiceScopeElements);
						ep.makeReadyToShow();
					}
				}
			}
			if (selectConfigOptionsPage.toReviewSelections()) {
				return selectRolesPage;
			} else {
				return defineProcessTemplatePage;
			}
		} else if (page == selectRolesPage) {
			MethodConfiguration config = LibraryService.getInstance()
					.getCurrentMethodConfiguration();
			// The work item page is built in addPages as SelectJazzWIsPage, and its left-hand
			// provider is cast here so the configuration's work items can be listed.
			AdapterFactoryContentProvider leftProvider = (AdapterFactoryContentProvider) selectWIsPage
					.getLeftContentProvider();
			Object wis[] = leftProvider.getElements(config);
			// The work item page is skipped only when the configuration yields no work items and
			// nothing is already selected there. For example, an empty array with an empty
			// selection leads straight to the template page.
			if ((wis != null && wis.length != 0)
					|| !selectWIsPage.getSelectedElements().isEmpty()) {
				return selectWIsPage;
			} else {
				return selectWITemplatePage;
			}
		} else { // default
			// Every other page follows the addPage order.
			return super.getNextPage(page);
		}
	}

	// prepare data according to user's selection
	private void prepare(CreateJazzProcessTemplateOption option) {
		// set work directory
		option.setWorkDir(getWorkDir());

		// config
		option.setContextRoot(selectConfigOptionsPage.getContextRoot());

		// roles
		option.setRoles(selectRolesPage.getSelectedElements());

		// WIs
		option.setWorkItems(selectWIsPage.getSelectedElements());

		// WI Templates
		option.setWorkItemTemplates(selectWITemplatePage.getSelectedElements());

		// Timelines
		option.setTimelines(selectTimelinePage.getSelectedElements());

		// WI Template options
		CreateJazzWorkItemTemplateOption workItemTemplateOption = new CreateJazzWorkItemTemplateOption();
		// selectWITemplatePage is declared with the general element-page type but is built as
		// SelectJazzWITemplatesPage in addPages, so the casts reach its template-specific options.
		workItemTemplateOption
				.setIfPlannedWBSOnly(((SelectJazzWITemplatesPage) selectWITemplatePage)
						.ifPlannedWBSOnly());
		workItemTemplateOption
				.setIfAddPrefix(((SelectJazzWITemplatesPage) selectWITemplatePage)
						.ifAddPrefix());
		workItemTemplateOption
				.setIfExcludeIterationAndPhase(((SelectJazzWITemplatesPage) selectWITemplatePage)
						.ifExcludeIterationAndPhase());
		workItemTemplateOption
				.setIfAddSteps(((SelectJazzWITemplatesPage) selectWITemplatePage)
						.ifAddSteps());
		option.setWorkItemTemplateOption(workItemTemplateOption);

		// process template
		option.setTeamRepository(defineProcessTemplatePage
				.getTeamRepository());
		// canFinish only allows Finish when this page is complete, so the definition, its
		// repository and the name and ID checked by validatePage are set here.
		option.setProcessDefinition(defineProcessTemplatePage
				.getProcessDefinition());
		option.setIfCreateNewProcessTemplate(defineProcessTemplatePage
				.ifCreateNewProcessTemplate());
		option.setProcessTemplateName(defineProcessTemplatePage
				.getProcessTemplateName());
		option.setProcessTemplateId(defineProcessTemplatePage
				.getProcessTemplateId());
		option.setProcessTemplateSummary(defineProcessTemplatePage
				.getProcessTemplateSummary());
	}

	/**
	 * Returns true when the service completes. A CreateJazzServiceException is logged and turned
	 * into false, and other exceptions propagate to the caller's run.
	 */
	private boolean doIt(CreateJazzProcessTemplateOption option,
			IProgressMonitor monitor) {
		try {
			CreateJazzProcessTemplateService.getInstance()
					.createJazzProcessTemplate(option, monitor);
			return true;
		} catch (CreateJazzServiceException e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		return false;
	}

	private File getWorkDir() {
		// Builds the path as the user's home directory, the application's short name and "jazz",
		// joined with the file separator. The directory is only named here, not created.
		String workPath = System.getProperty("user.home") //$NON-NLS-1$
				+ FileUtil.FILE_SEP
				+ LibraryUIPreferences.getApplicationShortName()
				+ FileUtil.FILE_SEP + "jazz"; //$NON-NLS-1$
		return new File(workPath);
	}

	/**
	 * Resets the practice scope and clears each element page's selection. Unlike the reset in
	 * getPreviousPage, it does not call makeReadyToShow on the pages.
	 */
	@SuppressWarnings("all")
	public void clearSlectionDataOnPages() {
		practiceScopeElements = null;
		for (IWizardPage page : getPages()) {
			if (page instanceof SelectJazzElementsPage) {
				SelectJazzElementsPage ep = (SelectJazzElementsPage) page;
				ep.clearSlectionData();
			}
		}
	}

}
