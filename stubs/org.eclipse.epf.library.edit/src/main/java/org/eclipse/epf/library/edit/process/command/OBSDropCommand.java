/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.List;

import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Role;

/** Drops roles on an activity of the team breakdown structure: a role descriptor per role. */
public class OBSDropCommand extends BSDropCommand {

	public OBSDropCommand(Activity activity, List dropElements) {
		super(activity, dropElements);
	}

	@Override
	protected BreakdownElement createBreakdownElement(Object dropped) {
		if (dropped instanceof Role) {
			return ProcessUtil.createRoleDescriptor((Role) dropped);
		}
		return null;
	}
}
