/*
 * Runs an eight-page export wizard that collects settings, packs them into a
 * CreateJazzProcessTemplateOption and hands that to CreateJazzProcessTemplateService in a
 * background operation. getNextPage changes the default page order: it skips the practice page
 * when the configuration is not practice based, skips the element-selection pages unless the
 * template page asks for a review, and skips the work-item page when it has nothing to offer.
 * practiceScopeElements is built once from the current configuration and the chosen practices,
 * then shared with every SelectJazzElementsPage until clearSlectionDataOnPages resets it. Finish
 * is allowed only on the last page, once that page is complete and a method library is open.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzProcessTemplateOption;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzServiceException;
import com.ibm.rmc.export.jazz.ui.creation.service.CreateJazzWorkItemTemplateOption;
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

public class CreateJazzProcessTemplateWizard extends Wizard implements IExportWizard {

	private IWorkbench workbench;
	private IStructuredSelection selection;

	private ConfigOptionsPage selectConfigOptionsPage;
	private SelectPracticePage selectPracticePage;
	protected TemplatePage customizeTemplatePage;
	protected ProcessTemplatePage defineProcessTemplatePage;
	private SelectJazzElementsPage selectRolesPage;
	private SelectJazzElementsPage selectWIsPage;
	private SelectJazzElementsPage selectWITemplatePage;
	private SelectJazzElementsPage selectTimelinePage;


	/**
	 * Null means not yet computed. getNextPage fills it the first time a selection page is reached
	 * in practice-based mode, and clearSlectionDataOnPages sets it back to null so the next pass
	 * recomputes it.
	 */
	private Set<MethodElement> practiceScopeElements;

	public CreateJazzProcessTemplateWizard() {
		setWindowTitle(ExportJazzUIResources.createJazzProcessTemplateWizard_title);
		// Needed because performFinish runs the creation job through getContainer().run, which
		// shows its progress in the wizard dialog.
		setNeedsProgressMonitor(true);
	}


	/**
	 * The workbench is kept so performFinish can find a shell for its success dialog.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;

	}


	/**
	 * The order of the addPage calls sets the default page sequence that super.getNextPage follows
	 * when getNextPage_ has no special route.
	 */
	public void addPages() {

		selectConfigOptionsPage = new ConfigOptionsPage();
		selectPracticePage = new SelectPracticePage();
		customizeTemplatePage = new TemplatePage();
		selectRolesPage = new SelectJazzRolesPage();
		selectWIsPage = new SelectJazzWIsPage();
		selectWITemplatePage = new SelectJazzWITemplatesPage();
		selectTimelinePage = new SelectJazzTimelinePage();
		defineProcessTemplatePage = new ProcessTemplatePage();

		addPage(selectConfigOptionsPage);
		addPage(selectPracticePage);
		addPage(customizeTemplatePage);
		addPage(selectRolesPage);
		addPage(selectWIsPage);
		addPage(selectWITemplatePage);
		addPage(selectTimelinePage);
		addPage(defineProcessTemplatePage);
	}

	public boolean canFinish() {

		// With no open library nothing can be exported, whatever page is showing.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			return false;
		}	

		// Finishing from any earlier page is refused, so the last page's repository and template
		// fields are always seen before the job runs.
		if (getContainer().getCurrentPage() == defineProcessTemplatePage && defineProcessTemplatePage.isPageComplete()) {
			return true;
		}
		return false;
	}

	public boolean performFinish() {

		final CreateJazzProcessTemplateOption option = new CreateJazzProcessTemplateOption();
		// The option is filled from the pages before the job starts, so the background job only
		// works with the option object.
		prepare(option);

		// A one-element array lets the anonymous runnable pass its result back, since the local
		// variables it captures must be final.
		final boolean[] resultHolder = new boolean[1];
		final IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {

				try {
					monitor.beginTask(ExportJazzUIResources.createJazzProcessTemplateWizard_msg, IProgressMonitor.UNKNOWN);
					resultHolder[0] = doIt(option, monitor);

				} finally {
					monitor.done();
				}
			}
		};

		try {
			// fork=true runs the job outside the UI thread; cancelable=false means the user cannot
			// cancel it.
			getContainer().run(true, false, job);

			if (resultHolder[0]) {
				String title = ExportJazzUIResources.createJazzProcessTemplateWizard_title;

				String msg;
				// A null process definition means a new template was created; otherwise an
				// existing one was updated, and the message is chosen to match.
				if (option.getProcessDefinition() == null) {
					msg = NLS.bind(ExportJazzUIResources.createJazzProcessTemplateWizard_success_create_msg,
							new Object[] {option.getProcessTemplateName()});
				} else {
					msg = NLS.bind(ExportJazzUIResources.createJazzProcessTemplateWizard_success_update_msg,
							new Object[] {option.getProcessTemplateName()});
				}

				MessageDialog.openInformation(workbench.getActiveWorkbenchWindow().getShell(), title, msg);
				return true;

			} else {
				// On failure the wizard stays open (false is returned below) and the error is
				// shown on whichever page is current.
				WizardPage currentPage = (WizardPage) getContainer().getCurrentPage();
				currentPage.setErrorMessage(ExportJazzUIResources.RMC_RTC_Integration_Error_Msg);
			}

		} catch (Exception e) {
			// Reached when run throws, for example when an exception from doIt arrives wrapped in
			// an InvocationTargetException.
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			WizardPage currentPage = (WizardPage) getContainer().getCurrentPage();
			currentPage.setErrorMessage(ExportJazzUIResources.RMC_RTC_Integration_Error_Msg);
		}

		return false;
	}


	@Override
	public IWizardPage getNextPage(IWizardPage page) {

		// The chosen page is prepared below before it is returned, so each selection page is made
		// ready every time it is about to be shown.
		IWizardPage nextPage = getNextPage_(page);

		if (selectConfigOptionsPage.isPracticeBased() && (nextPage instanceof SelectJazzElementsPage)) {
			SelectJazzElementsPage selectJazzElementsPage = (SelectJazzElementsPage) nextPage;

			// Computed only once; later selection pages reuse the same set until
			// clearSlectionDataOnPages clears it.
			if (practiceScopeElements == null) {
				MethodConfiguration config = LibraryService.getInstance().getCurrentMethodConfiguration();
				practiceScopeElements = RMCLibraryUtil.newPracticeScopeSet(config, selectPracticePage.getPractices());
			}

			selectJazzElementsPage.setPracticeScopeElements(practiceScopeElements);
		}

		if (nextPage instanceof SelectJazzElementsPage) {
			SelectJazzElementsPage sNextPage = (SelectJazzElementsPage)nextPage;
			sNextPage.makeReadyToShow();
		}

		return nextPage;
	}

	private IWizardPage getNextPage_(IWizardPage page) {


		// Non-practice-based exports skip the practice page and go straight to the template page.
		if (page == selectConfigOptionsPage && !selectConfigOptionsPage.isPracticeBased()) {
			return customizeTemplatePage;
		}

		if (page == customizeTemplatePage) {

			// Without a review, all four element-selection pages are skipped and the wizard goes
			// straight to the last page.
			if (customizeTemplatePage.toReviewSelections()) {
				return selectRolesPage;
			} else{
				return defineProcessTemplatePage;
			}
		}
		
		if (page == selectRolesPage) {

			MethodConfiguration config = LibraryService.getInstance().getCurrentMethodConfiguration();
			AdapterFactoryContentProvider leftProvider = (AdapterFactoryContentProvider) selectWIsPage.getLeftContentProvider();

			// If the configuration gives the work-item page no elements and nothing was selected
			// there, that page is skipped in favour of the work-item template page.
			Object[] elements = leftProvider.getElements(config);
			if ((elements == null || elements.length == 0) && selectWIsPage.getSelectedElements().isEmpty()) {
				return selectWITemplatePage;

			} else {
				return selectWIsPage;
			}
		}

		return super.getNextPage(page);
	}

	/**
	 * Copies every page's current values into the option. It runs on the calling thread, before
	 * the job starts.
	 */
	private void prepare(CreateJazzProcessTemplateOption option) {

		option.setWorkDir(getWorkDir());

		option.setContextRoot(selectConfigOptionsPage.getContextRoot());
		option.setBaseTemplateId(customizeTemplatePage.getConfigurationTemplateId());
		option.setIterationTypeId(customizeTemplatePage.getIterationTypeId());
		option.setRoles(selectRolesPage.getSelectedElements());
		option.setWorkItems(selectWIsPage.getSelectedElements());
		option.setWorkItemTemplates(selectWITemplatePage.getSelectedElements());
		option.setTimelines(selectTimelinePage.getSelectedElements());

		CreateJazzWorkItemTemplateOption workItemTemplateOption = new CreateJazzWorkItemTemplateOption();
		// addPages creates selectWITemplatePage as a SelectJazzWITemplatesPage, so these casts
		// hold even though the field is declared as the base type.
		workItemTemplateOption.setIfPlannedWBSOnly(((SelectJazzWITemplatesPage)selectWITemplatePage).ifPlannedWBSOnly());
		workItemTemplateOption.setIfAddPrefix(((SelectJazzWITemplatesPage)selectWITemplatePage).ifAddPrefix());
		workItemTemplateOption.setIfExcludeIterationAndPhase(((SelectJazzWITemplatesPage)selectWITemplatePage).ifExcludeIterationAndPhase());
		workItemTemplateOption.setIfAddSteps(((SelectJazzWITemplatesPage)selectWITemplatePage).ifAddSteps());
		option.setWorkItemTemplateOption(workItemTemplateOption);

		option.setTeamRepository(defineProcessTemplatePage.getTeamRepository());
		option.setProcessDefinition(defineProcessTemplatePage.getProcessDefinition());
		option.setProcessTemplateName(defineProcessTemplatePage.getProcessTemplateName());
		option.setProcessTemplateId(defineProcessTemplatePage.getProcessTemplateId());
		option.setProcessTemplateSummary(defineProcessTemplatePage.getProcessTemplateSummary());
	}

	/**
	 * Only CreateJazzServiceException is turned into false; any other exception leaves run and
	 * reaches performFinish's catch block.
	 */
	private boolean doIt(CreateJazzProcessTemplateOption option, IProgressMonitor monitor) {

		try {

			CreateJazzProcessTemplateService.getInstance().createJazzProcessTemplate(option, monitor);
			return true;

		} catch (CreateJazzServiceException e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}

		return false;
	}

	private File getWorkDir() {

		// For example, a short name X gives <user.home>/X/jazz. The directory is only named here,
		// not created.
		String workPath = System.getProperty("user.home") + FileUtil.FILE_SEP + LibraryUIPreferences.getApplicationShortName() + FileUtil.FILE_SEP + "jazz";
		return new File(workPath);
	}

	public void clearSlectionDataOnPages() {
		// Set to null first so that the next getNextPage rebuilds the scope from the current
		// practice selection.
		practiceScopeElements = null;

		for (IWizardPage page : getPages()) {
			if (page instanceof SelectJazzElementsPage) {
				((SelectJazzElementsPage)page).clearSlectionData();
			}
		}
	}
}
