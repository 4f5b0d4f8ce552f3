/*
 * Extends the project area selection page with a read-only workflow combo. When the inherited
 * project area viewer selects a project area, its workflows are fetched in a busy-cursor job,
 * shown by name, and the first is preselected; selecting a repository empties the combo. The page
 * is complete only while a workflow is selected, and getWorkflow exposes the choice.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents the "Select project area" page.
 * <p>
 */
@SuppressWarnings("restriction")
public class JazzSelectProjectAreaForWITypePage extends JazzSelectProjectAreaPage {

	/**
	 * Holds IWorkflowInfo entries; its selection is this page's result.
	 */
	private ComboViewer workflow;

	protected JazzSelectProjectAreaForWITypePage(String pageName,
			String jazzElementType) {
		super(pageName, jazzElementType);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The superclass creates topLevel and projectAreaViewer, which the workflow row and the
		// listener use, so it runs first.
		super.createControl(parent);
		createWorkflowComposite(topLevel);
		addListeners();
	}

	private void createWorkflowComposite(Composite parent) {
		Composite workflowComp = new Composite(parent, SWT.NONE);
		workflowComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns: label, then the combo filling the remaining width.
		workflowComp.setLayout(new GridLayout(2, false));

		Label workflowLabel = new Label(workflowComp, SWT.NONE);
		workflowLabel
				.setText(ExportJazzUIResources.JazzSelectProjectAreaForWITypePage_Workflow_Label);
		workflow = new ComboViewer(workflowComp, SWT.DROP_DOWN | SWT.READ_ONLY);

		workflow.setContentProvider(new ArrayContentProvider());
		workflow.setLabelProvider(new LabelProvider() {
			// Workflows show their name; any other object falls back to the default label text.
			public String getText(Object element) {
				if (element instanceof IWorkflowInfo)
					return ((IWorkflowInfo) element).getName();
				return super.getText(element);
			}
		});
		workflow.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	private void addListeners() {
		projectAreaViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						Object selection = event.getSelection();
						// Only tree selections are handled; an element that is neither area nor
						// repository leaves the combo as is but still revalidates the page.
						if (selection instanceof TreeSelection) {
							Object element = ((TreeSelection) selection)
									.getFirstElement();
							if (element instanceof IProjectArea)
								populateWorkflow((IProjectArea) element);
							else if (element instanceof ITeamRepository)
								populateWorkflow(null);

							setPageComplete(validatePage());
						}
					}
				});
	}

	/**
	 * Populate the possible workflows of the selected project area.
	 * 
	 */
	private void populateWorkflow(final IProjectArea prjArea) {
		// Clearing the input empties the combo, so getWorkflow returns null and the page becomes
		// incomplete.
		if (prjArea == null) {
			workflow.setInput(null);
			return;
		}
		final IWorkflowInfo[][] workflowHolder = new IWorkflowInfo[1][];
		final ITeamRepository repo = (ITeamRepository) prjArea.getOrigin();
		try {
			// busyCursorWhile runs the fetch off the UI thread and returns when it ends, so the
			// holder is read afterwards.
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
								workflowHolder[0] = JazzCreationUtil
										.getInstance()
										.getAllWorkflowOfProjectArea(repo,
												latestPrjArea, pm);
							} catch (TeamRepositoryException e) {
								// A failed fetch is logged and leaves the holder null.
								ExportJazzUIPlugin.getDefault().getLogger()
										.logError(e);
							}
						}
					});
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}

		// On failure the combo keeps its previous input; an empty result gives an empty combo with
		// no selection.
		if (workflowHolder[0] != null) {
			workflow.setInput(workflowHolder[0]);
			if (workflowHolder[0].length > 0)
				workflow.setSelection(new StructuredSelection(
						workflowHolder[0][0]));
		}
	}

	private boolean validatePage() {
		if (getWorkflow() == null)
			return false;
		return true;
	}

	/**
	 * Returns null when nothing is selected, which validatePage reads as incomplete.
	 */
	public IWorkflowInfo getWorkflow() {
		IStructuredSelection selection = (IStructuredSelection) workflow
				.getSelection();
		if (selection.getFirstElement() != null) {
			return (IWorkflowInfo) selection.getFirstElement();
		}

		return null;
	}

}
