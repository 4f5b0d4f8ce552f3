/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.providers;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of an element tree: folders show their own name and image, elements are labelled as in
 * the library view.
 */
public class ElementTreeLabelProvider extends LabelProvider {

	private AdapterFactoryLabelProvider delegate;

	private AdapterFactoryLabelProvider getDelegate() {
		if (delegate == null) {
			delegate = new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
					.getNavigatorView_ComposedAdapterFactory());
		}
		return delegate;
	}

	public String getText(Object element) {
		if (element instanceof ElementTreeContentProviderUIFolder) {
			return ((ElementTreeContentProviderUIFolder) element).getName();
		}
		return getDelegate().getText(element);
	}

	public Image getImage(Object element) {
		if (element instanceof ElementTreeContentProviderUIFolder) {
			return ((ElementTreeContentProviderUIFolder) element).getImage();
		}
		return getDelegate().getImage(element);
	}

	public void dispose() {
		if (delegate != null) {
			delegate.dispose();
			delegate = null;
		}
		super.dispose();
	}
}
