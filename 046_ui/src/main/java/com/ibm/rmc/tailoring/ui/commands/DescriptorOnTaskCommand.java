/*
 * Handles role or work product descriptors dropped onto a task descriptor. It narrows the accept
 * filter to those two kinds and picks a role or work product descriptor drop command that works in
 * the task's activity and receives the task.
 */
package com.ibm.rmc.tailoring.ui.commands;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;

public class DescriptorOnTaskCommand extends DescriptorDNDCommand {

	protected TaskDescriptor task;

	public DescriptorOnTaskCommand(EditingDomain domain, Object owner,
			float location, int operations, int operation,
			Collection collection, TaskDescriptor task) {
		super(domain, owner, location, operations, operation, collection);
		this.task = task;
	}

	@Override
	protected Command createDropCommand(Object owner, List dropSrc) {
		Object o = dropSrc.iterator().next(); // the type of the first element decides the drop command
		if (o instanceof RoleDescriptor) {
			// The whole list goes to this one command even if it mixes roles and work products.
			return new RoleDescriptorDropCommand(
					(AdapterFactoryEditingDomain) domain, task
							.getSuperActivities(), dropSrc, task);
		} else if (o instanceof WorkProductDescriptor) {
			return new WorkProductDescriptorDropCommand(
					(AdapterFactoryEditingDomain) domain, task
							.getSuperActivities(), dropSrc, task);
		}
		// When called from prepareDropCopyOn this is not reached, because the accept filter keeps
		// only these two kinds.
		return null;
	}

	@Override
	protected boolean accept(Object obj) {
		return obj instanceof RoleDescriptor
				|| obj instanceof WorkProductDescriptor;
	}
}
