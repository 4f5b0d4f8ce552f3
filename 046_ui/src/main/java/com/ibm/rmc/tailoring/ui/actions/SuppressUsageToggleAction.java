/*
 * View delegate on the tailoring log view that suppresses its selected elements in the editor with
 * an empty label. Enablement always comes from TailoringUsageHelper applied to the view's current
 * selection.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class SuppressUsageToggleAction implements IViewActionDelegate {

	private TailoringLogView targetView = null;

	public void init(IViewPart view) {
		targetView = (TailoringLogView) view;
	}

	public void run(IAction action) {
		List selection = targetView.getSelectedElements();
		TailoringUsageHelper.getInstance().suppressInEditor(selection, "");
		// Rechecked with the same list after suppressing, since suppression changes the answer.
		action.setEnabled(TailoringUsageHelper.getInstance()
				.canSuppressOrRevealInEditor(selection, true));
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (targetView == null) {
			return;
		}
		// The ISelection argument is ignored; the view's own selection is read instead.
		List selectedElements = targetView.getSelectedElements();
		boolean canSuppress = TailoringUsageHelper.getInstance()
				.canSuppressOrRevealInEditor(selectedElements, true);
		action.setEnabled(canSuppress);
	}
}
