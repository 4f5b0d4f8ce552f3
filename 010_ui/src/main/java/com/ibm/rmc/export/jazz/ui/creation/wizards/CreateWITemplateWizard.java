/*
 * Creates a work item template for the selected activity in a chosen project area. init unwraps
 * the activity and derives a default template id and name, which the public getters expose.
 * performFinish copies the page's id, name and four switches into fields, along with the
 * activity's description, a guidance link, the current method configuration and the context root,
 * and then runs doIt in a forked job. Unlike the role and type wizards, doIt reads no process XML.
 * It hands the activity and configuration to the template helper.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class CreateWITemplateWizard extends Wizard implements IWorkbenchWizard {
	
	private IWorkbench workbench;

	private IStructuredSelection selection;

	private JazzSelectProjectAreaPage selectProjectAreaPage;

	private JazzWITemplatePage wiTemplatePage;

	/**
	 * Set once in init from the first selected element. It is reused at finish for the
	 * description, the guidance link and template creation.
	 */
	private Activity activity;

	/**
	 * These defaults come from the activity in init. The id and name actually used are read from
	 * the page in prepareFinal.
	 */
	private String templateId;

	private String templateName;

	/**
	 * Filled by prepareFinal before the job starts, so doIt works only from fields and its
	 * argument.
	 */
	private String finalTemplateId;

	private String finalTemplateName;

	private String finalTemplateDesc;

	private String finalTemplateGuidance;

	private MethodConfiguration finalConfig;

	private boolean ifPlannedWBSOnly;

	private boolean ifAddPrefix;

	private boolean ifExcludeIterationAndPhase;

	private boolean ifAddSteps;

	/**
	 * Holds the same context root value that is passed to the guidance link.
	 */
	private String baseUrl;
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(ExportJazzUIResources.CreateWITemplateWizard_title);
		setDefaultPageImageDescriptor(ExportJazzUIPlugin
				.getDefault()
				.getImageDescriptor(
						"full/wizban/jazz_element_wizban.gif")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);

		// Runs here, before addPages, so the defaults exist before any page is built. It needs the
		// selection stored just above.
		prepare();
	}

	public boolean performFinish() {

		// Must run before the job, since doIt reads only the fields set here.
		prepareFinal();

		final boolean[] resultHolder = new boolean[1];

		IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					monitor.beginTask(
							ExportJazzUIResources.RMCJazzSubMenu_CreateWorkItemTemplate_text,
							-1);
					resultHolder[0] = doIt(selectProjectAreaPage.getProjectArea(), monitor);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			getContainer().run(true, false, job);
			if (resultHolder[0]) {
				String title = ExportJazzUIResources.CreateWITemplateWizard_title;
				// Shows the name entered on the page, not the default from init.
				String msg = NLS.bind(ExportJazzUIResources.CreateJazzElement_Msg, new Object[] {ExportJazzUIResources.CreateWITemplateWizard_elementType, wiTemplatePage.getTemplateName(), selectProjectAreaPage.getProjectArea().getName()});
				MessageDialog.openInformation(workbench.getActiveWorkbenchWindow().getShell(), title, msg);
				return true;
			} else {
				WizardPage currentPage = (WizardPage) getContainer()
						.getCurrentPage();
				currentPage
						.setErrorMessage(ExportJazzUIResources.RMC_RTC_Integration_Error_Msg);
			}
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			WizardPage currentPage = (WizardPage) getContainer().getCurrentPage();
			currentPage.setErrorMessage(ExportJazzUIResources.RMC_RTC_Integration_Error_Msg);
		}
		return false;
	}

	/**
	 * The project area page comes first and the template options page second. prepareFinal reads
	 * both.
	 */
	public void addPages() {
		selectProjectAreaPage = new JazzSelectProjectAreaPage(
				JazzSelectProjectAreaPage.class.getName(),
				ExportJazzUIResources.CreateWITemplateWizard_elementType);
		addPage(selectProjectAreaPage);
		wiTemplatePage = new JazzWITemplatePage(
				JazzWITemplatePage.class.getName());
		addPage(wiTemplatePage);
	}

	private void prepare() {
		activity = (Activity) TngUtil.getWrappedElement(selection
				.getFirstElement());
		templateId = JazzCreationUtil.getInstance().getIdOfWorkItemTemplate(
				activity);
		templateName = JazzCreationUtil.getInstance().getNameOfWorkItemTemplate(
				activity);
	}

	/**
	 * Returns the default computed in init, not the value finally used.
	 */
	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Both the guidance link and baseUrl use the page's context root. finalConfig is the
	 * configuration current at finish time, not at init.
	 */
	private void prepareFinal() {
		finalTemplateId = wiTemplatePage.getTemplateId();
		finalTemplateName = wiTemplatePage.getTemplateName();
		finalTemplateDesc = JazzCreationUtil.getInstance()
				.getDescriptionOfJazzItem(activity);
		finalTemplateGuidance = JazzCreationUtil
				.getInstance()
				.buildProcessGuidanceLink(selectProjectAreaPage.getContextRoot(), activity);
		finalConfig = LibraryService.getInstance()
				.getCurrentMethodConfiguration();
		ifPlannedWBSOnly = wiTemplatePage.ifPlannedWBSOnly();
		ifAddPrefix = wiTemplatePage.ifAddPrefix();
		ifExcludeIterationAndPhase = wiTemplatePage
				.ifExcludeIterationAndPhase();
		ifAddSteps = wiTemplatePage.ifAddSteps();
		baseUrl = selectProjectAreaPage.getContextRoot();
	}
	
	/**
	 * Passes the working copy and every collected setting straight to createWorkItemTemplate.
	 * Returns false only after logging a TeamRepositoryException.
	 */
	private boolean doIt(IProjectArea prjArea, IProgressMonitor monitor) {
		try {
			ITeamRepository repo = (ITeamRepository) prjArea.getOrigin();
			// Fetches the complete item before taking a working copy, as the other wizards do.
			prjArea = ((IProjectArea) repo.itemManager().fetchCompleteItem(prjArea, 1, monitor));
			IProjectArea prjAreaWC = (IProjectArea) prjArea.getWorkingCopy();
			JazzCreationUtil.getInstance().createWorkItemTemplate(finalTemplateId, finalTemplateName, finalTemplateDesc, finalTemplateGuidance, activity, finalConfig,
					ifPlannedWBSOnly, ifAddPrefix, ifExcludeIterationAndPhase, ifAddSteps, baseUrl, repo, prjAreaWC, monitor);
			return true;
		} catch (TeamRepositoryException e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}
	}

}
