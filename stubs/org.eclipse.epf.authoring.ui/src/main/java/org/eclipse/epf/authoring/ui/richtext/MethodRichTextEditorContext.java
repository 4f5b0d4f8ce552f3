/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.richtext package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.richtext;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorSite;

/**
 * What a method rich text editor is made with; given to the object factory that may make it (type
 * org.eclipse.epf.authoring.ui.editors.MethodRichTextEditor).
 */
public class MethodRichTextEditorContext extends MethodRichTextContext {

	private final IEditorSite editorSite;

	public MethodRichTextEditorContext(Composite parent, int style, IEditorSite editorSite, String basePath) {
		super(parent, style, basePath);
		this.editorSite = editorSite;
	}

	public IEditorSite getEditorSite() {
		return editorSite;
	}
}
