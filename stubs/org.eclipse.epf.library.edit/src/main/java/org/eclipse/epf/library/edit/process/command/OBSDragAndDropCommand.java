/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Role;

/** Drag and drop in the team breakdown structure: roles dropped on an activity get descriptors. */
public class OBSDragAndDropCommand extends BSDragAndDropCommand {

	public OBSDragAndDropCommand(EditingDomain domain, Object owner, float location, int operations,
			int operation, Collection<?> collection) {
		super(domain, owner, location, operations, operation, collection);
	}

	@Override
	protected boolean accept(Object obj) {
		return obj instanceof Role;
	}

	@Override
	protected Command createDropCommand(Object owner, List dropSrc) {
		return new OBSDropCommand((Activity) owner, dropSrc);
	}
}
