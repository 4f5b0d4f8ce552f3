/*
 * Creates work items in a Jazz project area from the method elements selected in the workbench.
 * The wizard's single page supplies the project area, a default work item type and the
 * copy-guidance choice. On finish, prepare turns the selection into WorkItemModel entries, then
 * doIt runs in the wizard container to create each item and record its id and name, and
 * buildMessage reports them. For a multiple selection, each item's type comes from an element
 * related to it in the current method configuration. A single selection, or a multiple one holding
 * task descriptors or non-process activities, uses only its first element and the page's type.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.rmc.publishing.ui.silent.SilentPublishRunner;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

@SuppressWarnings("restriction")
public class CreateWorkItemWizard extends Wizard implements IWorkbenchWizard {

	private IWorkbench workbench;

	private IStructuredSelection selection;

	private JazzSelectProjectAreaForWorkItemPage selectProjectAreaForWorkItemPage;

	/**
	 * Filled by prepare and read by doIt; cleared at the start of each prepare so a second finish
	 * does not duplicate items.
	 */
	private List<WorkItemModel> wiModel = new ArrayList<WorkItemModel>();

	/**
	 * Created work item ids mapped to their names, written by doIt and read by buildMessage, whose
	 * choice of singular or plural text depends on its size.
	 */
	private Map<Integer, String> wiIdName = new HashMap<Integer, String>();

	/**
	 * Snapshot of the page checkbox taken in prepare; it decides which texts go into description
	 * and guidance, and is passed on to createWorkItem.
	 */
	private boolean copyGuidance;

	/**
	 * The type chosen on the page, used for single selections and as the fallback when no matching
	 * type is found.
	 */
	private IWorkItemType defaultWIType;

	public CreateWorkItemWizard() {
		super();
	}

	/**
	 * The workbench's active window shell later parents the success dialog; the selection is
	 * converted into models by prepare.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;

		setWindowTitle(ExportJazzUIResources.CreateWorkItemWizard_title);
		setDefaultPageImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/jazz_element_wizban.gif"));

		// Lets getContainer().run show progress for the fetch, publish and create jobs.
		setNeedsProgressMonitor(true);
	}

	@Override
	public boolean performFinish() {
		// Runs on the UI thread before the job because it reads page widgets; it may itself run
		// nested container jobs for guidance HTML and type lookups.
		prepare();

		// show work progress
		final boolean[] resultHolder = new boolean[1];
		IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					monitor
							.beginTask(
									ExportJazzUIResources.RMCJazzSubMenu_CreateWorkItem_text,
									IProgressMonitor.UNKNOWN);
					resultHolder[0] = doIt(selectProjectAreaForWorkItemPage
							.getProjectArea(), monitor);
				} finally {
					monitor.done();
				}
			}

		};
		try {
			// Runs the job in a separate thread without cancel support and blocks until it ends;
			// failures come back as exceptions handled by the catch below.
			getContainer().run(true, false, job);
			if (resultHolder[0]) {
				String title = ExportJazzUIResources.CreateWorkItemWizard_title;
				String msg = buildMessage();

				MessageDialog.openInformation(workbench
						.getActiveWorkbenchWindow().getShell(), title, msg);
				return true;
			} else {
				// On failure the wizard stays open with an error on the current page and
				// performFinish returns false.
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

	private String buildMessage() {
		// Exactly one created item uses the singular message and type label; any other count uses
		// the plural pair. Both bind the element type, the item list and the project area name.
		if (wiIdName.size() == 1) {
			String bindMsg = ExportJazzUIResources.CreateJazzElement_Msg;
			return NLS.bind(bindMsg,
					new Object[] {
							ExportJazzUIResources.CreateWorkItemWizard_elementType,
							buildWorkItemInfo(),
							selectProjectAreaForWorkItemPage.getProjectArea()
									.getName() });
		} else {
			String bindMsg = ExportJazzUIResources.CreateJazzElements_Msg;
			return NLS.bind(bindMsg,
					new Object[] {
							ExportJazzUIResources.CreateWorkItemWizard_elementType_plural,
							buildWorkItemInfo(),
							selectProjectAreaForWorkItemPage.getProjectArea()
									.getName() });
		}
	}

	/**
	 * Ids are sorted ascending for a stable listing, e.g. {12="Design", 7="Review"} gives
	 * "Review(id: 7), Design(id: 12)".
	 */
	private String buildWorkItemInfo() {
		StringBuffer strBuf = new StringBuffer();

		String separator = ", ";//$NON-NLS-1$

		List<Integer> ids = new ArrayList<Integer>();
		ids.addAll(wiIdName.keySet());
		Collections.sort(ids);
		for (Integer id : ids) {
			String name = wiIdName.get(id);
			String nameIdStr = name + "(id: " + id + ")";
			strBuf.append(nameIdStr).append(separator);
		}

		// Drops the ", " appended after the last entry.
		strBuf.delete(strBuf.length() - separator.length(), strBuf.length());
		return strBuf.toString();
	}

	@Override
	public void addPages() {
		// The page is named after its class and gets the element type label, which it uses in its
		// checkbox text.
		selectProjectAreaForWorkItemPage = new JazzSelectProjectAreaForWorkItemPage(
				JazzSelectProjectAreaForWorkItemPage.class.getName(),
				ExportJazzUIResources.CreateWorkItemWizard_elementType);
		this.addPage(selectProjectAreaForWorkItemPage);
	}

	/**
	 * Build work item models from the specified selection.
	 * 
	 */
	private void prepare() {
		wiModel.clear();
		copyGuidance = selectProjectAreaForWorkItemPage
				.ifCopyProcessGuidance();

		defaultWIType = selectProjectAreaForWorkItemPage.getWorkItemType();
		// A multiple selection looks up a type per element; otherwise only the first selected
		// element becomes a model, with the page's type.
		if (ifEnableMultipleSupport(selection)) {
			List objs = selection.toList();

			for (Object obj : objs) {
				// Each object is unwrapped to its underlying element; the cast expects a
				// MethodElement.
				MethodElement element = (MethodElement) TngUtil
						.getWrappedElement(obj);
				buildWorkItemModel(element, true);
			}
		} else {
			MethodElement element = (MethodElement) TngUtil
					.getWrappedElement(selection.getFirstElement());
			buildWorkItemModel(element, false);
		}
	}

	/**
	 * Check if the specified multiple selection contains no task descriptors
	 * and no activities other than processes.
	 */
	private boolean ifEnableMultipleSupport(IStructuredSelection selection) {
		// A single selection always takes the single-element path.
		if (selection.size() == 1) {
			return false;
		}
		List objs = selection.toList();

		for (Object obj : objs) {
			obj = TngUtil.getWrappedElement(obj);
			// Processes are activities but are allowed; one task descriptor or other activity
			// anywhere disables the multiple path for the whole selection.
			if (obj instanceof TaskDescriptor
					|| (obj instanceof Activity && !(obj instanceof org.eclipse.epf.uma.Process))) {
				return false;
			}
		}

		return true;
	}
	
	private void buildWorkItemModel(MethodElement element, boolean findType) {
		String name = JazzCreationUtil.getInstance().getNameOfJazzItem(element);
		String desc;
		String guidance;
		// With copying on, the description gets an anchor built with true, and guidance gets the
		// published HTML or, when none is produced, the element's description. With copying off,
		// the description is the element's text and guidance is an anchor built with false.
		if (copyGuidance) {
			desc = JazzCreationUtil.getInstance().buildProcessGuidanceAnchor(
					selectProjectAreaForWorkItemPage.getContextRoot(), element,
					true);

			String htmlPage = getHtmlPage(element,
					selectProjectAreaForWorkItemPage.getContextRoot());
			if (htmlPage != null) {
				guidance = htmlPage;
			} else {
				guidance = JazzCreationUtil.getInstance().getDescriptionOfJazzItem(element);
			}
		} else {
			desc = JazzCreationUtil.getInstance().getDescriptionOfJazzItem(element);

			guidance = JazzCreationUtil.getInstance().buildProcessGuidanceAnchor(
					selectProjectAreaForWorkItemPage.getContextRoot(), element,
					false);
		}

		IWorkItemType type = null;
		// True only on the multiple path.
		if (findType) {
			type = getWorkItemType(element, LibraryService.getInstance()
					.getCurrentMethodConfiguration());
		} else {
			type = defaultWIType;
		}

		WorkItemModel model = new WorkItemModel(name, desc, guidance, type);
		wiModel.add(model);
	}

	private IWorkItemType getWorkItemType(MethodElement e,
			MethodConfiguration config) {
		// Finds the element used as work item type in the given configuration, then matches its
		// Jazz id against the identifiers of the project area's types; the first match wins.
		MethodElement wiTypeElement = JazzCreationUtil.getInstance().getRelatedElementUsedAsWorkItemType(e,
				config);
		// Fetched for every call, so a multiple selection queries the repository once per element.
		IWorkItemType[] wiTypes = getAllWorkItemTypeOfProjectArea(selectProjectAreaForWorkItemPage
				.getProjectArea());

		if (wiTypeElement != null && wiTypes != null) {
			String wiTypeId = JazzCreationUtil.getInstance().getIdOfJazzItem(wiTypeElement);

			for (IWorkItemType wiType : wiTypes) {
				if (wiTypeId.equals(wiType.getIdentifier())) {
					return wiType;
				}
			}
		}

		// Reached when there is no related element, the type list could not be fetched, or no
		// identifier matches.
		return defaultWIType;
	}

	/**
	 * Publishes the element's HTML in a container job; on any error it logs and returns null,
	 * which buildWorkItemModel treats as no HTML.
	 */
	private String getHtmlPage(final MethodElement element, final String contextRoot) {
		final String[] strHolder = new String[1];

		IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					strHolder[0] = SilentPublishRunner
							.getHtmlContent(
									element,
									LibraryService.getInstance()
											.getCurrentMethodConfiguration(),
									monitor, contextRoot);
				} finally {
					monitor.done();
				}
			}

		};
		try {
			getContainer().run(true, false, job);
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		return strHolder[0];
	}

	private IWorkItemType[] getAllWorkItemTypeOfProjectArea(
			final IProjectArea prjArea) {
		final com.ibm.team.workitem.common.model.IWorkItemType[][] wiTypeHolder = new com.ibm.team.workitem.common.model.IWorkItemType[1][];

		IRunnableWithProgress job = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					// The project area's origin is its repository; a complete copy of the area is
					// fetched before its types are listed.
					ITeamRepository repo = (ITeamRepository) prjArea
							.getOrigin();

					IProjectArea prjAreaLocal = (IProjectArea) repo
							.itemManager().fetchCompleteItem(prjArea,
									1, monitor);
					wiTypeHolder[0] = JazzCreationUtil.getInstance()
							.getAllWorkItemTypeOfProjectArea(repo,
									prjAreaLocal, monitor);
				} catch (TeamRepositoryException e) {
					// Logging here leaves the holder null, so the method returns null.
					ExportJazzUIPlugin.getDefault().getLogger().logError(e);
				} finally {
					monitor.done();
				}
			}

		};
		try {
			getContainer().run(true, false, job);
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		return wiTypeHolder[0];
	}

	private boolean doIt(IProjectArea prjArea, IProgressMonitor monitor) {
		try {
			ITeamRepository repo = (ITeamRepository) prjArea.getOrigin();
			// Reloads the complete project area before taking the working copy that each
			// createWorkItem call receives.
			prjArea = (IProjectArea) repo.itemManager().fetchCompleteItem(
					prjArea, 1, monitor);

			// create work items
			IProjectArea prjAreaWC = (IProjectArea) prjArea.getWorkingCopy();

			for (WorkItemModel model : wiModel) {
				IWorkItem wi = JazzCreationUtil.getInstance().createWorkItem(model.getWiName(),
						model.getWiDesc(), model.getWiGuidance(), copyGuidance,
						model.getWiType(), repo, prjAreaWC, monitor);

				// Recorded per item so buildMessage can list them by id.
				wiIdName.put(wi.getId(), model.getWiName());
			}

			return true;
		} catch (TeamRepositoryException e) {
			// An exception stops the loop; items created before it remain in wiIdName while doIt
			// returns false.
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}

		return false;
	}
}
