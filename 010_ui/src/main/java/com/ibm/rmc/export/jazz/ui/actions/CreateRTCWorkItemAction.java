/*
 * Work item entry of the sub-menu. accepts only tests that the element is a method element, so any
 * non-null first selected element enables it, and each run opens a new work item wizard.
 */
package com.ibm.rmc.export.jazz.ui.actions;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.wizards.CreateWorkItemWizard;

import org.eclipse.epf.uma.MethodElement;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Creates work items in a project area from the selected elements.
 */
public class CreateRTCWorkItemAction extends CreateRTCElementAction {

	public CreateRTCWorkItemAction() {
		super(ExportJazzUIResources.RMCJazzSubMenu_CreateWorkItem_text);
	}

	protected boolean accepts(MethodElement element) {
		return element instanceof MethodElement;
	}

	protected IWorkbenchWizard newWizard() {
		return new CreateWorkItemWizard();
	}
}
