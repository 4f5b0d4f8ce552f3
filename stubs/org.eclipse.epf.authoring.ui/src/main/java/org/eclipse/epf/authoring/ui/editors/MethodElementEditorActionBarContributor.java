/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import org.eclipse.emf.edit.ui.action.EditingDomainActionBarContributor;

/**
 * The action bar contributor of the method element editors: undo, redo and the edit actions of
 * the editor's editing domain.
 */
public class MethodElementEditorActionBarContributor extends EditingDomainActionBarContributor {

	protected String name;

	public MethodElementEditorActionBarContributor() {
		this(""); //$NON-NLS-1$
	}

	public MethodElementEditorActionBarContributor(String name) {
		super();
		this.name = name;
	}
}
