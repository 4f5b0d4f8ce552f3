/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The description page of a tool.
 */
public class ToolDescriptionPage extends DescriptionFormPage {

	public ToolDescriptionPage(FormEditor editor) {
		super(editor);
	}
}
