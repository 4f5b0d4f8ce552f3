package com.ibm.rmc.authoring.ui.commands;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

public class MethodElementAdvancedCopyCommand extends CopyCommand {

	/**
	 * Create the copy command. The <code>owner</code> could be <code>null</code>, meaning the new
	 * creationg command is allowed to change afterwards, or be the local root, meaning it will not
	 * be allowed subsequent changes.
	 * 
	 * @param owner
	 *            may be null, indicating this command is fully mutable.
	 */
	public MethodElementAdvancedCopyCommand(EditingDomain domain, EObject owner,
			CopyCommand.Helper copyHelper) {
		// Passes true as the optimize flag of CopyCommand's four-argument constructor.
		super(domain, owner, copyHelper, true);
	}
}
