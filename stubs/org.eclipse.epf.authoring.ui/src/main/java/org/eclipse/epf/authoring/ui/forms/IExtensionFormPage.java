/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * A page a plug-in adds to the editors: to the process editor (extension point
 * org.eclipse.epf.authoring.ui.processEditorPages; the editor adds the page returned) or to the
 * method element editor (extension point org.eclipse.epf.authoring.ui.methodElementEditorPages;
 * the page adds itself). setInput then gives it the process or element.
 */
public interface IExtensionFormPage {

	IFormPage setEditor(FormEditor editor);

	void setInput(Object input);
}
