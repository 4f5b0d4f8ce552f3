/*
 * Clears the recorded tailoring usages through the shared usage helper, and reports itself enabled
 * only while a usage view is attached, an editor is active and that view's input list is
 * non-empty.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;

import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class ClearUsageAction extends Action {
	
	private TailoringLogView usageView = null;

	public ClearUsageAction(String text, ImageDescriptor image) {

		super(text, image);

	}

	public ClearUsageAction(String text) {

		super(text);

	}

	public void run() {
		TailoringUsageHelper.getInstance().clearUsages();
	}
	
	public void setUsageView(TailoringLogView usageView) {
		this.usageView = usageView;
	}

	/**
	 * Stays false until setUsageView has supplied a view, whatever the helper's state.
	 */
	public boolean isEnabled(){
		if(usageView!=null && TailoringUsageHelper.getInstance().getactiveEditor()!=null){
			Collection selection = usageView.getInputList();
			if(selection!=null && !selection.isEmpty()){
				return true;
			}
		}
		return false;
	}

}
