/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

public abstract class WorkProductTypeWorkProductsPage extends AssociationFormPage {
	public WorkProductTypeWorkProductsPage(org.eclipse.ui.forms.editor.FormEditor e, String id, String t) { super(e, id, t); }
}
