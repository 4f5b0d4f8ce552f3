package com.ibm.rmc.tailoring.providers;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Decorates the nodes of the load-method-elements tree: a content element or package is followed
 * by the name of its plug-in, so that same-named elements of different plug-ins can be told
 * apart. Images are left as they are.
 */
public class MethodElementLabelDecorator extends LabelProvider implements ILabelDecorator {

	public Image decorateImage(Image image, Object element) {
		return null;
	}

	public String decorateText(String text, Object element) {
		Object e = TngUtil.unwrap(element);
		if (text == null || !(e instanceof ContentElement || e instanceof MethodPackage)) {
			return null;
		}
		MethodPlugin plugin = LibraryUtil.getMethodPlugin((org.eclipse.emf.ecore.EObject) e);
		if (plugin == null) {
			return null;
		}
		return text + " (" + plugin.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
