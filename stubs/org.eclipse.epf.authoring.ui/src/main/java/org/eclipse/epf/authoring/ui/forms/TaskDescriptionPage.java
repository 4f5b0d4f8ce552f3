/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The description page of a task.
 */
public class TaskDescriptionPage extends DescriptionFormPage {

	public TaskDescriptionPage(FormEditor editor) {
		super(editor);
	}
}
