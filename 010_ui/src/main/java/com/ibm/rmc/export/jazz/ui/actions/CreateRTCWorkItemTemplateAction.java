/*
 * Work item template entry of the sub-menu. It is enabled only when the first selected element is
 * an activity, such as a phase or an iteration, and each run opens a new work item template wizard
 * on the selection.
 */
package com.ibm.rmc.export.jazz.ui.actions;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.wizards.CreateWITemplateWizard;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Creates a work item template in a project area from the selected activity.
 */
public class CreateRTCWorkItemTemplateAction extends CreateRTCElementAction {

	public CreateRTCWorkItemTemplateAction() {
		super(ExportJazzUIResources.RMCJazzSubMenu_CreateWorkItemTemplate_text);
	}

	protected boolean accepts(MethodElement element) {
		return element instanceof Activity;
	}

	protected IWorkbenchWizard newWizard() {
		return new CreateWITemplateWizard();
	}
}
