/*
 * Reveals the elements selected in a TailoringLogView inside the editor through the shared
 * TailoringUsageHelper. The view is supplied later through setUsageView rather than in the
 * constructor.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class RevealUsageAction extends Action {
	/**
	 * Null until setUsageView is called. isEnabled then returns false, but run does not check for
	 * null.
	 */
	private TailoringLogView usageView = null;

	public RevealUsageAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	public RevealUsageAction(String text) {
		super(text);
	}

	@Override
	public void run() {
		List selection = usageView.getSelectedElements();
		// The action's own label is passed to the helper as the second argument.
		TailoringUsageHelper.getInstance().revealInEditor(selection, getText());
	}

	public void setUsageView(TailoringLogView usageView) {
		this.usageView = usageView;
	}

	@Override
	public boolean isEnabled() {
		if (usageView == null) {
			return false;
		}

		List selection = usageView.getSelectedElements();
		// The selection is read again on every enablement query, and false is passed as the second
		// argument of the shared suppress-or-reveal check.
		return TailoringUsageHelper.getInstance().canSuppressOrRevealInEditor(
				selection, false);
	}

}
