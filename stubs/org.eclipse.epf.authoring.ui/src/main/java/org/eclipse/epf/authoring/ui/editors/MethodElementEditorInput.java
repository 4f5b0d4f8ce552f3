/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of a method element editor: the element.
 */
public class MethodElementEditorInput implements IEditorInput {

	private final MethodElement element;

	public MethodElementEditorInput(MethodElement element) {
		this.element = element;
	}

	public MethodElement getMethodElement() {
		return element;
	}

	public boolean exists() {
		return element != null;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return element == null || element.getName() == null ? "" : element.getName(); //-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(element) ? (T) element : null;
	}

	public boolean equals(Object obj) {
		return obj instanceof MethodElementEditorInput && obj.getClass() == getClass()
				&& ((MethodElementEditorInput) obj).element == element;
	}

	public int hashCode() {
		return element == null ? 0 : element.hashCode();
	}
}
