/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Adds a column beside the general section of the description pages (extension point
 * org.eclipse.epf.authoring.ui.descriptionPageColumnProviders, element "columnProvider", attribute
 * "class").
 */
public interface IColumnProvider {

	Composite setColumn(MethodElementEditor editor, FormToolkit toolkit, Composite parent);

	void refresh(boolean editable);

	void dispose();
}
