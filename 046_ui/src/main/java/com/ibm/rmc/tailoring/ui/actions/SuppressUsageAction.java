/*
 * Menu action that suppresses, in the editor, the elements selected in the tailoring log view,
 * using its own text as the label. isEnabled is false until setUsageView supplies the view, and
 * run reads its selection from that view.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class SuppressUsageAction extends Action {
	
	private TailoringLogView usageView = null;
	public SuppressUsageAction(String text, ImageDescriptor image) {
		super(text,image);
	}
	
	public SuppressUsageAction(String text) {
		super(text);
	}
	
	public void run() {
		List selection = usageView.getSelectedElements();
		TailoringUsageHelper.getInstance().suppressInEditor(selection, getText());
	}
	
	public void setUsageView(TailoringLogView usageView) {
		this.usageView = usageView;
	}
	
	public boolean isEnabled() {
		if (usageView == null) return false;
		List selection = usageView.getSelectedElements();
		return TailoringUsageHelper.getInstance().canSuppressOrRevealInEditor(selection,true);
	}
}
