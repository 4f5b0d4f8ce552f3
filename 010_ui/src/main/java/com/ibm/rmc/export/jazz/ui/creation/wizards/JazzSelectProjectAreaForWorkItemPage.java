/*
 * Extends the project area selection page with a read-only work item type combo, sorted by display
 * name, and a checkbox for copying process guidance; CreateWorkItemWizard reads both. Selecting a
 * project area in the inherited viewer fetches its work item types in a busy-cursor job and
 * preselects the one whose identifier is "task"; selecting a repository clears the combo. The page
 * is complete only while a type is selected.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItemType;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents the "Select project area" page.
 * <p>
 */
@SuppressWarnings("restriction")
public class JazzSelectProjectAreaForWorkItemPage extends JazzSelectProjectAreaPage {

	/**
	 * Holds the project area's IWorkItemType entries; its selection becomes the wizard's default
	 * type.
	 */
	private ComboViewer wiType;

	/**
	 * Its state is read by ifCopyProcessGuidance when the wizard finishes.
	 */
	private Button copyGuidanceBtn;

	protected JazzSelectProjectAreaForWorkItemPage(String pageName,
			String jazzElementType) {
		super(pageName, jazzElementType);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The superclass creates topLevel, projectAreaViewer and jazzElementType used below, so it
		// runs first.
		super.createControl(parent);
		createOtherControlsComposite(topLevel);
		addListeners();
	}

	private void createOtherControlsComposite(Composite parent) {
		Composite workItemTypeComp = new Composite(parent, SWT.NONE);
		workItemTypeComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		workItemTypeComp.setLayout(new GridLayout(2, false));

		Label typeLabel = new Label(workItemTypeComp, SWT.NONE);
		typeLabel
				.setText(ExportJazzUIResources.JazzSelectProjectAreaForWorkItemPage_WorkItemType_Label);
		wiType = new ComboViewer(workItemTypeComp, SWT.DROP_DOWN | SWT.READ_ONLY);

		wiType.setContentProvider(new ArrayContentProvider());
		wiType.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof IWorkItemType)
					return ((IWorkItemType) element).getDisplayName();
				return super.getText(element);
			}
		});
		// Orders types by display name with the comparator's string comparison; any pair that is
		// not two types compares as equal.
		wiType.setComparator(new ViewerComparator() {
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof IWorkItemType
						&& e2 instanceof IWorkItemType) {
					String e1Name = ((IWorkItemType) e1).getDisplayName();
					String e2Name = ((IWorkItemType) e2).getDisplayName();

					return getComparator().compare(e1Name, e2Name);
				}
				return 0;
			}
		});

		wiType.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Added directly to the parent rather than the two-column type row.
		copyGuidanceBtn = new Button(parent, SWT.CHECK);
		// The checkbox text binds the element type label in lower case.
		String copyGuidanceBtnTitle = NLS.bind(ExportJazzUIResources.CreateJazzElement_Copy_ProcessGuidance,
				new Object[]{jazzElementType.toLowerCase()});
		copyGuidanceBtn.setText(copyGuidanceBtnTitle);
		copyGuidanceBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	private void addListeners() {
		projectAreaViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						Object selection = event.getSelection();
						// Only tree selections are handled; an element that is neither area nor
						// repository leaves the combo unchanged but still revalidates.
						if (selection instanceof TreeSelection) {
							Object element = ((TreeSelection) selection)
									.getFirstElement();
							if (element instanceof IProjectArea)
								populateWorkItemType((IProjectArea) element);
							else if (element instanceof ITeamRepository)
								populateWorkItemType(null);

							setPageComplete(validatePage());
						}
					}
				});
	}

	/**
	 * Populate the possible work item types of the selected project area.
	 * 
	 */
	private void populateWorkItemType(final IProjectArea prjArea) {
		// Clearing the input empties the combo, so getWorkItemType returns null and the page
		// becomes incomplete.
		if (prjArea == null) {
			wiType.setInput(null);
			return;
		}
		final IWorkItemType[][] typeHolder = new IWorkItemType[1][];
		final ITeamRepository repo = (ITeamRepository) prjArea.getOrigin();
		try {
			PlatformUI.getWorkbench().getProgressService()
					.busyCursorWhile(new IRunnableWithProgress() {
						public void run(IProgressMonitor pm)
								throws InvocationTargetException,
								InterruptedException {
							try {
								IProjectArea latestPrjArea = (IProjectArea) repo
										.itemManager().fetchCompleteItem(
												prjArea, 1,
												pm);
								typeHolder[0] = JazzCreationUtil.getInstance()
										.getAllWorkItemTypeOfProjectArea(repo,
												latestPrjArea, pm);
							} catch (TeamRepositoryException e) {
								// A failed fetch is logged and leaves the holder null, so the
								// combo keeps its previous input.
								ExportJazzUIPlugin.getDefault().getLogger()
										.logError(e);
							}
						}
					});
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}

		if (typeHolder[0] != null) {
			wiType.setInput(typeHolder[0]);
			if (typeHolder[0].length > 0) {
				// When no type has the "task" identifier, the combo is filled but nothing is
				// selected, and the page stays incomplete until the user picks one.
				IWorkItemType taskType = getTaskWorkItemType(typeHolder[0]);
				if (taskType != null)
					wiType.setSelection(new StructuredSelection(taskType));
			}
		}
	}

	private IWorkItemType getTaskWorkItemType(IWorkItemType[] types) {
		for (IWorkItemType type : types) {
			// Exact identifier match; the first match is returned.
			if (type.getIdentifier().equals("task"))
				return type;
		}

		return null;
	}

	private boolean validatePage() {
		if (getWorkItemType() == null)
			return false;
		return true;
	}

	/**
	 * Returns null when nothing is selected, which validatePage reads as incomplete.
	 */
	public IWorkItemType getWorkItemType() {
		IStructuredSelection selection = (IStructuredSelection) wiType
				.getSelection();
		if (selection.getFirstElement() != null) {
			return (IWorkItemType) selection.getFirstElement();
		}

		return null;
	}

	/**
	 * Reads the checkbox, so it works only after createControl has built the page.
	 */
	public boolean ifCopyProcessGuidance() {
		return copyGuidanceBtn.getSelection();
	}
}
