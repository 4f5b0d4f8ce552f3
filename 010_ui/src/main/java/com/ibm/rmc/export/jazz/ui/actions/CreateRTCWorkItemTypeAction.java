package com.ibm.rmc.export.jazz.ui.actions;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.wizards.CreateWITypeWizard;

import org.eclipse.epf.uma.MethodElement;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Creates a work item type in a project area from the selected element.
 */
public class CreateRTCWorkItemTypeAction extends CreateRTCElementAction {

	public CreateRTCWorkItemTypeAction() {
		super(ExportJazzUIResources.RMCJazzSubMenu_CreateWorkItemType_text);
	}

	protected boolean accepts(MethodElement element) {
		return element instanceof MethodElement;
	}

	protected IWorkbenchWizard newWizard() {
		return new CreateWITypeWizard();
	}
}
