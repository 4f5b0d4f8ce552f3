/*
 * Stand-in for the framework's method model edit support, written from this project's callers.
 */
package org.eclipse.epf.uma.edit.command;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.command.CreateCopyCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * The command that creates the copy of a model object (and of its contained objects) for a copy
 * in a {@link org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain}. The copy
 * gets a new GUID of its own when it is created.
 */
public class MethodElementCreateCopyCommand extends CreateCopyCommand {

	public MethodElementCreateCopyCommand(EditingDomain domain, EObject owner, CopyCommand.Helper copyHelper) {
		super(domain, owner, copyHelper);
	}
}
