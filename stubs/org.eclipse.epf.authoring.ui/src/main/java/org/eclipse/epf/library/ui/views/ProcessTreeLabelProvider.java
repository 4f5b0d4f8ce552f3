/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.views;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.provider.UmaEditPlugin;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the process tree: the presentation name (else the name) and the element kind's icon.
 */
public class ProcessTreeLabelProvider extends LabelProvider {

	public String getText(Object element) {
		if (element instanceof DescribableElement) {
			String name = ((DescribableElement) element).getPresentationName();
			if (name != null && name.length() > 0) {
				return name;
			}
		}
		if (element instanceof MethodElement) {
			return ((MethodElement) element).getName();
		}
		return super.getText(element);
	}

	public Image getImage(Object element) {
		if (element instanceof MethodElement) {
			return ExtendedImageRegistry.getInstance().getImage(
					UmaEditPlugin.INSTANCE.getImage("full/obj16/" + ((MethodElement) element).eClass().getName())); //$NON-NLS-1$
		}
		return null;
	}
}
