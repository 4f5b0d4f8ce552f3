/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.richtext package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.richtext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.richtext.IRichText;
import org.eclipse.jface.action.IAction;

/**
 * A rich text that edits a feature of a method element (its modal object).
 */
public interface IMethodRichText extends IRichText {

	EObject getModalObject();

	void setModalObject(EObject modalObject);

	EStructuralFeature getModalObjectFeature();

	void setModalObjectFeature(EStructuralFeature feature);

	IAction getFindReplaceAction();

	void setFindReplaceAction(IAction action);
}
