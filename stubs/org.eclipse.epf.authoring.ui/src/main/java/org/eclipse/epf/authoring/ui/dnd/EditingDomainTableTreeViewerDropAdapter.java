/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dnd package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dnd;

public abstract class EditingDomainTableTreeViewerDropAdapter extends org.eclipse.emf.edit.ui.dnd.EditingDomainViewerDropAdapter {
	public EditingDomainTableTreeViewerDropAdapter(org.eclipse.emf.edit.domain.EditingDomain d, org.eclipse.jface.viewers.Viewer v) { super(d, v); }
}
