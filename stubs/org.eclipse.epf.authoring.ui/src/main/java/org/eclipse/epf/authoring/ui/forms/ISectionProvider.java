/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Adds a section to the description pages (extension point
 * org.eclipse.epf.authoring.ui.descriptionPageSectionProviders, element "sectionProvider",
 * attribute "class").
 */
public interface ISectionProvider {

	void createSection(MethodElementEditor editor, FormToolkit toolkit, Composite parent);

	void refresh(boolean editable);

	void dispose();
}
