/*
 * Supplies extra commands to the library's editing layer only for additions made to a distributed
 * library. createRelatedObjects returns a CreateProjectCommand in that case and null otherwise,
 * while the nested and removal hooks always return null.
 */
package com.ibm.rmc.library.distributed.commands;

import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.epf.library.edit.command.INestedCommandProvider;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;

public class NestedCommandProvider implements INestedCommandProvider {

	public Command createNestedCommand(Command command) {
		return null;
	}

	public Command createRelatedObjects(Collection createdElements, Command createCommand) {
		Command cmd;
		// Each step of the chain must hold: a MethodElementAddCommand wraps an AddCommand, whose
		// owner sits in an XMILibraryResourceSet that reports itself distributed. If any step
		// fails, the method returns null.
		if (createCommand instanceof MethodElementAddCommand) {
			cmd = ((MethodElementAddCommand) createCommand).getCommand();
			if (cmd instanceof AddCommand) {
				EObject owner = ((AddCommand) cmd).getOwner();
				ResourceSet resourceSet = owner.eResource().getResourceSet();
				if (resourceSet instanceof XMILibraryResourceSet) {
					XMILibraryResourceSet xmiLibraryResourceSet = (XMILibraryResourceSet) resourceSet;
					if (xmiLibraryResourceSet.isDistributed()) {
						return new CreateProjectCommand((XMILibraryResourceSet) resourceSet, createdElements);
					}
				}
			}
		}
		return null;
	}

	public Command removeRelatedObjects(Collection deletedElements, Command deleteCommand) {
		return null;
	}

}
