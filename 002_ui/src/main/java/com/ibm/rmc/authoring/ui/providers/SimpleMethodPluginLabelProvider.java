/*
 * Labels method plug-ins with their name and the shared plug-in icon. Any other element gets the
 * default text and no image.
 */
package com.ibm.rmc.authoring.ui.providers;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;

import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A method plug-in by its name and the plug-in icon.
 */
public class SimpleMethodPluginLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof MethodPlugin) {
			return ((MethodPlugin) element).getName();
		}
		// For other elements this falls back to LabelProvider's text, which is toString, or "" for
		// null.
		return super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof MethodPlugin) {
			return RMCAuthoringUIPlugin.getDefault().getSharedImage("full/obj16/MethodPlugin.gif"); //$NON-NLS-1$
		}
		// No image for anything that is not a plug-in.
		return null;
	}
}
