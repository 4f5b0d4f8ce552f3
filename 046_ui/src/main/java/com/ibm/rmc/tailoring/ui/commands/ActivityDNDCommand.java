/*
 * Handles dropping activities onto an activity by copy. Each dragged item is unwrapped, the owner
 * is checked for a lock and for a circular dependency with that item, and the activities that pass
 * are handed to a tailoring ActivityDropCommand built on the editing domain's adapter factory. The
 * drop is allowed only when that command can execute.
 */
package com.ibm.rmc.tailoring.ui.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.process.command.BSDragAndDropCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.DependencyChecker;
import org.eclipse.epf.uma.Activity;

public class ActivityDNDCommand extends BSDragAndDropCommand {

	public ActivityDNDCommand(EditingDomain domain, Object owner,
			float location, int operations, int operation, Collection collection) {
		super(domain, owner, location, operations, operation, collection);

	}

	protected boolean prepareDropCopyOn() {
		ArrayList actList = new ArrayList();
		for (Iterator i = collection.iterator(); i.hasNext();) {
			Object obj = i.next();
			obj = TngUtil.unwrap(obj);
			// A locked owner rejects the whole drop, not just the current item.
			if (TngUtil.isLocked(((EObject) owner)))
				return false;
			if (!DependencyChecker.checkCircularDependency((Activity) obj,
					(Activity) owner).isOK())
				return false;
			actList.add(obj);
		}
		// An empty selection yields false, so no drop command is created.
		if (actList.isEmpty())
			return false;

		dropCommand = new ActivityDropCommand((Activity) owner, actList,
				getTargetViewer(),
				((AdapterFactoryEditingDomain) domain).getAdapterFactory());
		return dropCommand.canExecute();
	}

	/**
	 * The inherited accept and createDropCommand hooks are stubbed; prepareDropCopyOn here builds
	 * its command without them.
	 */
	protected boolean accept(Object obj) {
		return false;
	}

	protected Command createDropCommand(Object owner, List dropSrc) {
		return null;
	}

}
