/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The title of the process editor's property sheet: the type and name of the selected element.
 */
public class PropertiesLabelProvider extends LabelProvider {

	private AdapterFactoryLabelProvider delegate;

	private Object first(Object element) {
		if (element instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) element;
			return sel.size() == 1 ? sel.getFirstElement() : null;
		}
		return element;
	}

	public String getText(Object element) {
		Object o = first(element);
		if (o == null) {
			return ""; //$NON-NLS-1$
		}
		Object e = TngUtil.unwrap(o);
		return TngUtil.getTypeText(e) + ": " + TngUtil.getPresentationName(e); //$NON-NLS-1$
	}

	public Image getImage(Object element) {
		Object o = first(element);
		if (o == null) {
			return null;
		}
		if (delegate == null) {
			delegate = new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getProcessComposedAdapterFactory());
		}
		return delegate.getImage(TngUtil.unwrap(o));
	}

	public void dispose() {
		if (delegate != null) {
			delegate.dispose();
		}
		super.dispose();
	}
}
