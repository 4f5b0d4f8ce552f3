/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.util package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.util;

import org.eclipse.epf.authoring.ui.AuthoringUIHelpContexts;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Sets the help context of an editor page's control from the kind of element it shows.
 */
public class EditorsContextHelper {

	public static void setHelp(Control control, Object element) {
		if (control == null || control.isDisposed() || !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		String kind = element == null ? "editor" : element.getClass().getSimpleName(); //$NON-NLS-1$
		if (kind.endsWith("Impl")) { //$NON-NLS-1$
			kind = kind.substring(0, kind.length() - 4);
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control,
				AuthoringUIHelpContexts.PREFIX + kind.toLowerCase() + "Editor"); //$NON-NLS-1$
	}
}
