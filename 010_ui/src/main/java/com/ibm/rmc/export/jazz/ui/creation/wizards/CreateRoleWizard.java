/*
 * Adds the method role picked in the workbench selection as a role in the process of a chosen
 * project area. performFinish gathers the role's id, name, description and guidance link, then
 * runs doIt in a forked job. doIt fetches the project area, reads its compiled process XML as text
 * and passes it to the role creation helper. init must come before performFinish because prepare
 * reads the stored selection; addPages must also come first, since prepare reads the page's
 * context root.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Role;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class CreateRoleWizard extends Wizard implements IWorkbenchWizard {
	
	private IWorkbench workbench;

	private IStructuredSelection selection;

	private JazzSelectProjectAreaPage selectProjectAreaPage;

	/**
	 * These fields are empty until prepare fills them from the selected role.
	 */
	private String roleId = ""; //$NON-NLS-1$

	private String roleName = ""; //$NON-NLS-1$

	private String roleDes = ""; //$NON-NLS-1$

	/**
	 * Never reassigned here, so every role is created with false.
	 */
	private boolean roleCardinality = false;

	private String roleGuidance = ""; //$NON-NLS-1$

	/**
	 * Returns true only when doIt succeeds. A false result or any exception leaves the wizard open
	 * with the integration error on the current page.
	 */
	public boolean performFinish() {

		prepare();

		// A one-element array lets the anonymous job pass its boolean back, because the locals it
		// captures must be final.
		final boolean[] resultHolder = new boolean[1];

		IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					// The bar shows activity without a percentage.
					monitor.beginTask(
							ExportJazzUIResources.RMCJazzSubMenu_CreateRole_text,
							IProgressMonitor.UNKNOWN);
					resultHolder[0] = doIt(selectProjectAreaPage.getProjectArea(), monitor);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Runs forked and not cancelable, and blocks until the job ends. Any exception from
			// the job lands in the catch below, is logged and shown on the current page, and the
			// wizard stays open.
			getContainer().run(true, false, job);
			if (resultHolder[0]) {
				String title = ExportJazzUIResources.CreateRoleWizard_title;
				// The message arguments are, in order, the element type label, the role name and
				// the project area name.
				String msg = NLS.bind(ExportJazzUIResources.CreateJazzElement_Msg, new Object[] {ExportJazzUIResources.CreateRoleWizard_elementType, roleName, selectProjectAreaPage.getProjectArea().getName()});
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

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(ExportJazzUIResources.CreateRoleWizard_title);
		setDefaultPageImageDescriptor(ExportJazzUIPlugin
				.getDefault()
				.getImageDescriptor(
						"full/wizban/jazz_element_wizban.gif")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		selectProjectAreaPage = new JazzSelectProjectAreaPage(
				JazzSelectProjectAreaPage.class.getName(),
				ExportJazzUIResources.CreateRoleWizard_elementType);
		addPage(selectProjectAreaPage);
	}

	/**
	 * Precondition: the first selected element must unwrap to a Role. This runs before the try in
	 * performFinish.
	 */
	private void prepare() {
		Role role = (Role) TngUtil.getWrappedElement(selection
				.getFirstElement());
		roleId = JazzCreationUtil.getInstance().getIdOfJazzItem(role);
		roleName = JazzCreationUtil.getInstance().getNameOfJazzItem(role);
		roleDes = JazzCreationUtil.getInstance().getDescriptionOfJazzItem(role);
		roleGuidance = JazzCreationUtil
				.getInstance()
				.buildProcessGuidanceLink(
						selectProjectAreaPage.getContextRoot(), role);
	}
	
	/**
	 * Returns false only for TeamRepositoryException, after logging it. Other exceptions leave the
	 * job and reach the catch in performFinish.
	 */
	private boolean doIt(IProjectArea prjArea, IProgressMonitor monitor) {
		try {
			ITeamRepository repo = (ITeamRepository) prjArea.getOrigin();
			// Fetches the complete item, so the working copy below has its process data.
			prjArea = ((IProjectArea) repo.itemManager().fetchCompleteItem(prjArea, 1, monitor));
			IProjectArea prjAreaWC = (IProjectArea) prjArea.getWorkingCopy();
			Map processData = prjAreaWC.getProcessData();
			// The same key names both the content read here and the entry the helper is given
			// below, so the two strings must stay the same.
			IContent xmlContent = (IContent)processData.get("com.ibm.team.internal.process.40.compiled.xml"); //$NON-NLS-1$
			String xmlSource = JazzCreationUtil.getInstance().createStringFromContent(repo, xmlContent, monitor);
			JazzCreationUtil.getInstance().createRoleInProjectArea(roleId, roleName, roleDes, roleCardinality, roleGuidance, xmlSource, repo, prjAreaWC, "com.ibm.team.internal.process.40.compiled.xml", monitor); //$NON-NLS-1$
			return true;
		} catch (TeamRepositoryException e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}
	}

}
