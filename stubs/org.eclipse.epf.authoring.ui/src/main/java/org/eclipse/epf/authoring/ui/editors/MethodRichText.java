/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextContext;
import org.eclipse.epf.richtext.RichText;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * The rich text of the method element editors.
 */
public class MethodRichText extends RichText implements IMethodRichText {

	protected EObject modalObject;

	protected EStructuralFeature modalObjectFeature;

	protected IAction findReplaceAction;

	private static final List<MethodRichText> instances = new CopyOnWriteArrayList<MethodRichText>();

	public MethodRichText(MethodRichTextContext context) {
		super(context.getParent(), context.getStyle(), context.getBasePath());
		instances.add(this);
		getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				instances.remove(MethodRichText.this);
			}
		});
	}

	/**
	 * The method rich texts that are not disposed.
	 */
	public static List<IMethodRichText> getInstances() {
		return new ArrayList<IMethodRichText>(instances);
	}

	public EObject getModalObject() {
		return modalObject;
	}

	public void setModalObject(EObject modalObject) {
		this.modalObject = modalObject;
	}

	public EStructuralFeature getModalObjectFeature() {
		return modalObjectFeature;
	}

	public void setModalObjectFeature(EStructuralFeature feature) {
		this.modalObjectFeature = feature;
	}

	public IAction getFindReplaceAction() {
		return findReplaceAction;
	}

	public void setFindReplaceAction(IAction action) {
		this.findReplaceAction = action;
	}
}
