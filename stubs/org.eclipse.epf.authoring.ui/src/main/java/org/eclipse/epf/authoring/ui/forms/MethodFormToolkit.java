/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.forms package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.forms;

import org.eclipse.epf.authoring.ui.editors.MethodRichText;
import org.eclipse.epf.authoring.ui.editors.MethodRichTextEditor;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichTextEditor;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextContext;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextEditorContext;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Makes the rich texts of the form pages. A plug-in can supply its own through the object factory
 * (types {@link MethodRichText} and {@link MethodRichTextEditor}, context a
 * {@link MethodRichTextContext} or {@link MethodRichTextEditorContext}).
 */
public class MethodFormToolkit {

	private MethodFormToolkit() {
	}

	/**
	 * A rich text showing text, whose modal object is the element.
	 */
	public static IMethodRichText createRichText(FormToolkit toolkit, Composite parent, String text, int style,
			String basePath, MethodElement element, Label label) {
		MethodRichTextContext context = new MethodRichTextContext(parent, style, basePath);
		Object made = ExtensionHelper.create(MethodRichText.class, context);
		IMethodRichText richText = made instanceof IMethodRichText ? (IMethodRichText) made : new MethodRichText(context);
		init(toolkit, richText, text, element);
		return richText;
	}

	/**
	 * A rich text editor (tool bar and rich text) showing text, whose modal object is the element.
	 */
	public static IMethodRichTextEditor createRichTextEditor(FormToolkit toolkit, Composite parent, String text,
			int style, String basePath, MethodElement element, Label label, IEditorSite editorSite) {
		MethodRichTextEditorContext context = new MethodRichTextEditorContext(parent, style, editorSite, basePath);
		Object made = ExtensionHelper.create(MethodRichTextEditor.class, context);
		IMethodRichTextEditor editor = made instanceof IMethodRichTextEditor ? (IMethodRichTextEditor) made
				: new MethodRichTextEditor(context);
		init(toolkit, editor, text, element);
		return editor;
	}

	private static void init(FormToolkit toolkit, IMethodRichText richText, String text, MethodElement element) {
		if (toolkit != null) {
			toolkit.adapt(richText.getControl(), true, true);
		}
		richText.setText(text);
		richText.setModalObject(element);
	}
}
