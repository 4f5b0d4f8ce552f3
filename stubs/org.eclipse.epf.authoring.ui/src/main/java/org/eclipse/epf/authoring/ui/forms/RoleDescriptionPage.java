/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The description page of a role.
 */
public class RoleDescriptionPage extends DescriptionFormPage {

	public RoleDescriptionPage(FormEditor editor) {
		super(editor);
	}
}
