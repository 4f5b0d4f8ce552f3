/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dnd package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dnd;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.dnd.EditingDomainViewerDropAdapter;
import org.eclipse.jface.viewers.Viewer;

/**
 * The drop adapter of the breakdown structure trees: drops go through the editing domain.
 */
public class EditingDomainTableTreeViewerDropAdapter extends EditingDomainViewerDropAdapter {

	public EditingDomainTableTreeViewerDropAdapter(EditingDomain domain, Viewer viewer) {
		super(domain, viewer);
	}
}
