package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.creation.util.JazzCreationUtil;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree input is an array of team repositories; each repository's children are its project areas,
 * read from the repository each time they are asked for. A failure is logged and gives none.
 */
public class ProjectAreaTreeContentProvider implements ITreeContentProvider {

	private static final Object[] EMPTY_LIST = {};

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ITeamRepository[]) {
			return (ITeamRepository[]) parentElement;
		}
		if (parentElement instanceof ITeamRepository) {
			try {
				return JazzCreationUtil.getInstance().getProjectAreas(
						(ITeamRepository) parentElement, new NullProgressMonitor());
			} catch (TeamRepositoryException e) {
				ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			}
		}
		return EMPTY_LIST;
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof ITeamRepository;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
