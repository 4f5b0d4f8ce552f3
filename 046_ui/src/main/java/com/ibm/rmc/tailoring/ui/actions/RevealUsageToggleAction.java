/*
 * Lets a tailoring log view action reveal the view's selected elements in the editor through the
 * shared usage helper, and keeps the action enabled only while the helper reports that revealing
 * is possible. The view is captured in init and read again at each run and selection change.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class RevealUsageToggleAction implements IViewActionDelegate {
	private TailoringLogView targetView = null;

	public void init(IViewPart view) {
		// The cast means this delegate can only be contributed to a TailoringLogView, and run
		// needs init to have been called first.
		targetView = (TailoringLogView) view;
	}

	public void run(IAction action) {
		List selection = targetView.getSelectedElements();
		TailoringUsageHelper.getInstance().revealInEditor(selection, ""); //$NON-NLS-1$
		// Enablement is checked again against the same selection after revealing, because
		// revealing may change whether it is still possible.
		action.setEnabled(TailoringUsageHelper.getInstance()
				.canSuppressOrRevealInEditor(selection, false));
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// A selection event can arrive before init has supplied the view, so the action stays in
		// its current state until then.
		if (targetView == null) {
			return;
		}
		List selectedElements = targetView.getSelectedElements();
		boolean canReveal = TailoringUsageHelper.getInstance()
				.canSuppressOrRevealInEditor(selectedElements, false);
		action.setEnabled(canReveal);
	}

}
