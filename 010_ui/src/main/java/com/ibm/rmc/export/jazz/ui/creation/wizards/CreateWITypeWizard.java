/*
 * Creates a work item type in a chosen project area from the selected method element.
 * performFinish gathers the element's id, name, description, guidance anchor and image, plus the
 * workflow picked on the page, and then runs doIt in a forked job. doIt uploads the image as a
 * process attachment, fetches the project area again and reads its compiled process XML. It then
 * hands everything, including the attachment path, to the type creation helper. Success shows an
 * information dialog; failure puts an error message on the current page.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class CreateWITypeWizard extends Wizard implements IWorkbenchWizard {
	
	private IWorkbench workbench;

	private IStructuredSelection selection;

	private JazzSelectProjectAreaForWITypePage selectProjectAreaForWITypePage;

	private String wiTypeId;

	private String wiTypeName;

	/**
	 * Always equal to wiTypeId, because prepare sets no separate category.
	 */
	private String wiTypeCategory;

	/**
	 * Read from the page at finish time, so it holds whatever workflow was last chosen there.
	 */
	private IWorkflowInfo wiTypeWorkflow;

	private String wiTypeDes;

	private String wiTypeGuidance;

	/**
	 * Kept as the Object that TngUtil.getImage returns and passed unchanged to the upload.
	 */
	private Object wiTypeNodeIcon;
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(ExportJazzUIResources.CreateWITypeWizard_title);
		setDefaultPageImageDescriptor(ExportJazzUIPlugin
				.getDefault()
				.getImageDescriptor(
						"full/wizban/jazz_element_wizban.gif")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	/**
	 * Follows the same flow as the role wizard: prepare, a forked non-cancelable job, then either
	 * a dialog or a page error. Returns false on any failure.
	 */
	public boolean performFinish() {

		prepare();

		final boolean[] resultHolder = new boolean[1];

		IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					monitor.beginTask(
							ExportJazzUIResources.RMCJazzSubMenu_CreateWorkItemType_text,
							-1);
					resultHolder[0] = doIt(selectProjectAreaForWITypePage.getProjectArea(), monitor);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			getContainer().run(true, false, job);
			if (resultHolder[0]) {
				String title = ExportJazzUIResources.CreateWITypeWizard_title;
				String msg = NLS.bind(ExportJazzUIResources.CreateJazzElement_Msg, new Object[] {ExportJazzUIResources.CreateWITypeWizard_elementType, wiTypeName, selectProjectAreaForWITypePage.getProjectArea().getName()});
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

	public void addPages() {
		selectProjectAreaForWITypePage = new JazzSelectProjectAreaForWITypePage(
				JazzSelectProjectAreaForWITypePage.class.getName(),
				ExportJazzUIResources.CreateWITypeWizard_elementType);
		addPage(selectProjectAreaForWITypePage);
	}

	/**
	 * Precondition: the first selected element must unwrap to a MethodElement. addPages must
	 * already have created the page read here.
	 */
	private void prepare() {
		MethodElement element = TngUtil.getWrappedElement(selection
				.getFirstElement());
		wiTypeId = JazzCreationUtil.getInstance().getIdOfJazzItem(element);
		wiTypeName = JazzCreationUtil.getInstance().getNameOfJazzItem(element);
		// The category reuses the id, so an element whose id resolves to x gets category x.
		wiTypeCategory = wiTypeId;
		wiTypeWorkflow = selectProjectAreaForWITypePage.getWorkflow();
		wiTypeDes = JazzCreationUtil.getInstance().getDescriptionOfJazzItem(
				element);
		// The false argument goes straight to buildProcessGuidanceAnchor. The other two wizards
		// call buildProcessGuidanceLink instead.
		wiTypeGuidance = JazzCreationUtil
				.getInstance()
				.buildProcessGuidanceAnchor(
						selectProjectAreaForWITypePage.getContextRoot(),
						element, false);
		wiTypeNodeIcon = TngUtil.getImage(element);
	}

	/**
	 * Returns false only for TeamRepositoryException, after logging it. Other exceptions reach the
	 * catch in performFinish.
	 */
	private boolean doIt(IProjectArea prjArea, IProgressMonitor monitor) {
		try {
			ITeamRepository repo = (ITeamRepository) prjArea.getOrigin();
			prjArea = ((IProjectArea) repo.itemManager().fetchCompleteItem(prjArea, 1, monitor));
			IProjectArea prjAreaWC = (IProjectArea) prjArea.getWorkingCopy();
			// The icon is uploaded first because its returned path is an argument to
			// createWorkItemType below.
			String attachmentPath = JazzCreationUtil.getInstance().uploadIconAsProcessAttachment("/workitemtype/", wiTypeNodeIcon, repo, prjAreaWC, monitor); //$NON-NLS-1$
			// Fetched again after the upload, so the new working copy and the XML below come from
			// the area as it stands after the attachment was added.
			prjArea = ((IProjectArea) repo.itemManager().fetchCompleteItem(prjArea, 1, monitor));
			prjAreaWC = (IProjectArea) prjArea.getWorkingCopy();
			Map processData = prjAreaWC.getProcessData();
			// This key must match the one passed to createWorkItemType on the next lines.
			IContent xmlContent = (IContent)processData.get("com.ibm.team.internal.process.40.compiled.xml"); //$NON-NLS-1$
			String xmlSource = JazzCreationUtil.getInstance().createStringFromContent(repo, xmlContent, monitor);
			JazzCreationUtil.getInstance().createWorkItemType(wiTypeId, wiTypeName, wiTypeCategory, wiTypeWorkflow, wiTypeDes, wiTypeGuidance, attachmentPath, xmlSource, repo, prjAreaWC, "com.ibm.team.internal.process.40.compiled.xml", monitor); //$NON-NLS-1$
			return true;
		} catch (TeamRepositoryException e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}
	}

}
