/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.richtext package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.richtext;

/**
 * A rich text editor (tool bar and rich text) that edits a feature of a method element.
 */
public interface IMethodRichTextEditor extends IMethodRichText {

	/**
	 * Called when the editor is put away.
	 */
	void collapse();

	/**
	 * Shows the editor's page with the index.
	 */
	void setSelection(int index);
}
