/*
 * Role entry of the team server sub-menu. The inherited enablement check lets it run only when the
 * first selected element is a role, and each run opens a new role wizard on the selection.
 */
package com.ibm.rmc.export.jazz.ui.actions;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.creation.wizards.CreateRoleWizard;

import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Creates a role in a project area from the selected role.
 */
public class CreateRTCRoleAction extends CreateRTCElementAction {

	public CreateRTCRoleAction() {
		super(ExportJazzUIResources.RMCJazzSubMenu_CreateRole_text);
	}

	protected boolean accepts(MethodElement element) {
		return element instanceof Role;
	}

	protected IWorkbenchWizard newWizard() {
		return new CreateRoleWizard();
	}
}
