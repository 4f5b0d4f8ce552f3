/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.List;

import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.WorkProduct;

/** Drops work products on an activity of the work product breakdown structure: a descriptor per work product. */
public class PBSDropCommand extends BSDropCommand {

	public PBSDropCommand(Activity activity, List dropElements) {
		super(activity, dropElements);
	}

	@Override
	protected BreakdownElement createBreakdownElement(Object dropped) {
		if (dropped instanceof WorkProduct) {
			return ProcessUtil.createWorkProductDescriptor((WorkProduct) dropped);
		}
		return null;
	}
}
