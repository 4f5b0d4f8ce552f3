/*
 * Welcome page action whose perspective is the process builder perspective; its postRun finds the
 * process builder view and opens that view's configuration wizard.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCProcessBuilderPerspective;
import com.ibm.rmc.authoring.ui.views.ProcessBuilderView;

import org.eclipse.epf.authoring.ui.views.ViewHelper;

public class OpenConfigWizardAction extends WelcomePageActionBase {
	@Override
	protected String getPerspectiveId() {		
		return RMCProcessBuilderPerspective.PERSPECTIVE_ID;
	}
	
	@Override
	protected void postRun() {
		ProcessBuilderView viewPart = (ProcessBuilderView) ViewHelper.findView(ProcessBuilderView.VIEW_ID, true);
		viewPart.openConfigurationWizard();
	}
}
