/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.List;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Task;

/** Drops tasks on an activity of the work breakdown structure: a task descriptor per task, with descriptors of its roles and work products. */
public class WBSDropCommand extends BSDropCommand {

	public WBSDropCommand(Activity activity, List dropElements) {
		super(activity, dropElements);
	}

	@Override
	protected BreakdownElement createBreakdownElement(Object dropped) {
		if (dropped instanceof Task) {
			return DescriptorDropSupport.taskDescriptor(activity, newElements, (Task) dropped);
		}
		return null;
	}
}
