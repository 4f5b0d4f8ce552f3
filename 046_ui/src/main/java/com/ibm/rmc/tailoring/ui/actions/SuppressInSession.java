/*
 * Forwards a view action to the suppress action of the tailoring configuration view's action bar
 * contributor. init must run before run or selectionChanged, since both go through targetView.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class SuppressInSession implements IViewActionDelegate {

	public TailoringConfigurationView targetView;

	public void init(IViewPart view) {
		targetView = (TailoringConfigurationView) view;
	}

	public void run(IAction action) {
		// Calling run in a action which is contributed to toolbar
		targetView.getActionBarContributor().getSuppressAction().run();
		// Enablement is recomputed after the suppression, because the suppression itself changes
		// what can still be suppressed.
		action.setEnabled(targetView.getActionBarContributor().canSuppress());
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection != null && selection instanceof IStructuredSelection) {
			action.setEnabled(targetView.getActionBarContributor().canSuppress(
					((IStructuredSelection) selection).toList()));
		}
	}

}
