/*
 * Work item operation that carries an optional project area, a workbench window and a search-only
 * flag. runInJob(String) asks the user to pick a project area through the window's shell when none
 * was given, and does nothing if none is chosen.
 */
package com.ibm.rmc.team.process.ide.ui.internal.views;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.rcp.ui.QueriesUI;
import com.ibm.team.workitem.rcp.ui.WorkItemUI;
import com.ibm.team.workitem.rcp.ui.WorkItemUIOperation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class NewWorkItemUIOperation extends WorkItemUIOperation {

	private IProjectAreaHandle fProjectArea;
	private IWorkbenchWindow fWindow;
	private boolean fSearchOnly;
	
	/**
	 * No preset project area and not search-only, so runInJob will prompt for a project area.
	 */
	public NewWorkItemUIOperation(IWorkbenchWindow window) {
		this(null, window, false);
	}

	public NewWorkItemUIOperation(IProjectAreaHandle projectArea, IWorkbenchWindow window, boolean searchOnly) {
		super("Creating New Work Item");
		fProjectArea= projectArea;
		fWindow= window;
		fSearchOnly= searchOnly;
	}

	protected abstract void execute(WorkItemWorkingCopy workingCopy, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Outside search-only mode this defers to the inherited commitInUI. In search-only mode that
	 * call is skipped and the related work items for the first working copy are shown.
	 */
	protected void commitInUI(WorkItemWorkingCopy[] workingCopies, IProgressMonitor monitor) {
		if (!fSearchOnly) {
			super.commitInUI(workingCopies, monitor);
			return;
		}
		if (fSearchOnly || MessageDialog.openQuestion(fWindow.getShell(), "New Work Item", "In addition to creating a work item: Would you like to search for similar existing reports?")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			QueriesUI.showRelatedWorkItems(fWindow, workingCopies[0].getWorkItem());
		}
	}

	public void runInJob(String workItemType) {
		if (fProjectArea == null)
			fProjectArea= WorkItemUI.selectProjectArea(fWindow.getShell());
		if (fProjectArea != null)
			runInJob(fProjectArea, workItemType);
	}

}
