/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/** A compound command whose modified resources are those of its commands (and of what they affect). */
public class ResourceAwareCompoundCommand extends CompoundCommand implements IResourceAwareCommand {

	public ResourceAwareCompoundCommand() {
		super();
	}

	public ResourceAwareCompoundCommand(int resultIndex) {
		super(resultIndex);
	}

	public ResourceAwareCompoundCommand(String label) {
		super(label);
	}

	public Collection getModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		for (Command c : commandList) {
			if (c instanceof IResourceAwareCommand) {
				Collection r = ((IResourceAwareCommand) c).getModifiedResources();
				if (r != null) {
					resources.addAll(r);
				}
			} else {
				for (Object o : c.getAffectedObjects()) {
					if (o instanceof EObject && ((EObject) o).eResource() != null) {
						resources.add(((EObject) o).eResource());
					}
				}
			}
		}
		return resources;
	}
}
