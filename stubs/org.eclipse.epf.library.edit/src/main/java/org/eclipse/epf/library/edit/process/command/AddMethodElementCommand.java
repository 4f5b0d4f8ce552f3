/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.uma.Process;

/**
 * A change of the breakdown structure of a process (subclasses link method elements to its
 * descriptors); its modified resources are those of the process.
 */
public abstract class AddMethodElementCommand extends AbstractCommand implements IResourceAwareCommand {

	protected Process process;

	public AddMethodElementCommand(Process process) {
		this.process = process;
	}

	public Process getProcess() {
		return process;
	}

	@Override
	protected boolean prepare() {
		return process != null;
	}

	public void redo() {
		execute();
	}

	public Collection getModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (process != null && process.eResource() != null) {
			resources.add(process.eResource());
		}
		return resources;
	}
}
