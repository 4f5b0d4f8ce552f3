/*
 * Runs the load action from the configuration view's action bar contributor. The action is enabled
 * only while the view's viewer exists and shows something other than the empty configuration.
 * Failures are logged, and a failure during the check also disables the action.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class LoadMethodElementsAction implements IViewActionDelegate {
	private TailoringConfigurationView targetView;
	
	
	public void init(IViewPart view) {
		targetView = (TailoringConfigurationView) view;
	}

	public void run(IAction action) {
		try{
			IAction loadAction = targetView.getActionBarContributor().getLoadAction();
			if(loadAction!=null) loadAction.run();
		}catch(Exception e){
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}

	}

	public void selectionChanged(IAction action, ISelection selection) {
		
		try{
			// Compares by identity with the shared empty configuration instance.
			if(targetView.getViewer()==null || targetView.getViewer().getInput() == TailoringConfigurationView.emptyConfig){
				action.setEnabled(false);
			}else action.setEnabled(true);
										
		}catch(Exception e){
			action.setEnabled(false);
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}

	}

}
