/*
 * The open-or-hide decision is made afresh on each run from TailoringUIUtil, so the delegate keeps
 * no state. Its constructor, init, dispose and selectionChanged do nothing; the only effect comes
 * from run, and it applies to whichever workbench window TailoringUIUtil and ViewHelper act on.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;

import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Opens the Properties View, or hides it when it is already open.
 */
public class OpenPropertiesView implements IWorkbenchWindowActionDelegate {

	/**
	 * The standard platform Properties view id rather than a view defined by the tailoring plugin.
	 */
	public static final String PROPERTIES_VIEW_ID = "org.eclipse.ui.views.PropertySheet";//$NON-NLS-1$
	
	public OpenPropertiesView() {
	}

	public void dispose() {

	}

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {
		if (TailoringUIUtil.isOpenView(PROPERTIES_VIEW_ID)) {
			TailoringUIUtil.hideView(PROPERTIES_VIEW_ID);
		} else {
			ViewHelper.openView(PROPERTIES_VIEW_ID);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

}
