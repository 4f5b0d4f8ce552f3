/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichTextEditor;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextContext;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextEditorContext;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.RichTextEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;

/**
 * The rich text editor of the method element editors; its rich text is a {@link MethodRichText}.
 */
public class MethodRichTextEditor extends RichTextEditor implements IMethodRichTextEditor {

	public MethodRichTextEditor(MethodRichTextEditorContext context) {
		super(context.getParent(), context.getStyle(), context.getEditorSite(), context.getBasePath());
	}

	protected IRichText createRichText(Composite parent, int style) {
		return MethodRichTextEditor.newMethodRichText(new MethodRichTextContext(parent, style, basePath));
	}

	/**
	 * The rich text the object factory makes for the context (type MethodRichText), else a
	 * {@link MethodRichText}.
	 */
	static IMethodRichText newMethodRichText(MethodRichTextContext context) {
		Object made = ExtensionHelper.create(MethodRichText.class, context);
		return made instanceof IMethodRichText ? (IMethodRichText) made : new MethodRichText(context);
	}

	private IMethodRichText methodRichText() {
		return (IMethodRichText) richText;
	}

	public EObject getModalObject() {
		return methodRichText().getModalObject();
	}

	public void setModalObject(EObject modalObject) {
		methodRichText().setModalObject(modalObject);
	}

	public EStructuralFeature getModalObjectFeature() {
		return methodRichText().getModalObjectFeature();
	}

	public void setModalObjectFeature(EStructuralFeature feature) {
		methodRichText().setModalObjectFeature(feature);
	}

	public IAction getFindReplaceAction() {
		return methodRichText().getFindReplaceAction();
	}

	public void setFindReplaceAction(IAction action) {
		methodRichText().setFindReplaceAction(action);
	}

	public void collapse() {
	}

	/**
	 * This editor has one page (the rich text), so there is nothing to switch.
	 */
	public void setSelection(int index) {
	}
}
