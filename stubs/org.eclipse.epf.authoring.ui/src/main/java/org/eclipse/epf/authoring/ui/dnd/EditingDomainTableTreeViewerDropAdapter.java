/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dnd package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dnd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.dnd.EditingDomainViewerDropAdapter;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * The drop adapter of the breakdown structure trees: drops go through the editing domain. A drag
 * over the tree is validated, and the drop's command prepared, by {@link #superHelper}; a process
 * component dragged (the library view's node of a process) comes as its process.
 */
public class EditingDomainTableTreeViewerDropAdapter extends EditingDomainViewerDropAdapter {

	public EditingDomainTableTreeViewerDropAdapter(EditingDomain domain, Viewer viewer) {
		super(domain, viewer);
	}

	@Override
	protected void helper(DropTargetEvent event) {
		superHelper(event);
	}

	/** Validates a drag over the tree and prepares the drop's command (EMF's own way here). */
	protected void superHelper(DropTargetEvent event) {
		super.helper(event);
	}

	@Override
	protected Collection<?> extractDragSource(Object object) {
		List<Object> source = new ArrayList<Object>();
		for (Object o : super.extractDragSource(object)) {
			source.add(o instanceof ProcessComponent ? ((ProcessComponent) o).getProcess() : o);
		}
		return source;
	}
}
