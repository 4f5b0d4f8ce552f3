/*
 * Stand-in for the team server's client API (work item user interface), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.rcp.ui;


import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public final class WorkItemUI {

	private WorkItemUI() {
	}

	/**
	 * Lets the user pick a project area of the logged in repositories; null when cancelled or when
	 * there is none.
	 */
	public static IProjectAreaHandle selectProjectArea(Shell shell) {
		final List<IProjectArea> areas = new ArrayList<IProjectArea>();
		for (ITeamRepository repo : TeamPlatform.getTeamRepositoryService().getTeamRepositories()) {
			if (!repo.loggedIn())
				continue;
			try {
				IProcessItemService service = (IProcessItemService) repo.getClientLibrary(IProcessItemService.class);
				for (Object area : service.findAllProjectAreas(IProcessItemService.ALL_PROPERTIES, null))
					areas.add((IProjectArea) area);
			} catch (TeamRepositoryException e) {
				// a repository that cannot be read offers no areas
			}
		}
		if (areas.isEmpty())
			return null;
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new LabelProvider() {
			@Override
			public String getText(Object element) {
				IProjectArea area = (IProjectArea) element;
				return area.getName() + " - " + ((ITeamRepository) area.getOrigin()).getName(); //$NON-NLS-1$
			}
		});
		dialog.setTitle("Select Project Area"); //$NON-NLS-1$
		dialog.setMessage("Project area of the new work item:"); //$NON-NLS-1$
		dialog.setElements(areas.toArray());
		if (dialog.open() != Window.OK || dialog.getFirstResult() == null)
			return null;
		return (IProjectAreaHandle) dialog.getFirstResult();
	}
}
