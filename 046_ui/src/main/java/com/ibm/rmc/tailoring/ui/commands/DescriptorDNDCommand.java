/*
 * A drag-and-drop command that copies descriptors onto an activity. prepareDropCopyOn unwraps each
 * dragged item, keeps those that accept admits, and asks createDropCommand for the command that
 * does the work. Subclasses can change both hooks. The drop is allowed only if at least one item
 * is kept and that command can execute.
 */
package com.ibm.rmc.tailoring.ui.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.command.ResourceAwareDragAndDropCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;

public class DescriptorDNDCommand extends ResourceAwareDragAndDropCommand {

	public DescriptorDNDCommand(EditingDomain domain, Object owner,
			float location, int operations, int operation, Collection collection) {
		super(domain, owner, location, operations, operation, collection);		
	}

	@Override
	protected boolean prepareDropCopyOn() {
		List sourceList = new ArrayList();
		for (Iterator i=collection.iterator(); i.hasNext(); ) {
			Object o = TngUtil.unwrap(i.next());
			if (accept(o)) {
				sourceList.add(o);
			}
		}
		
		if (sourceList.isEmpty()) {
			return false;
		}
		
		dropCommand = createDropCommand(owner, sourceList);
		
		return dropCommand.canExecute();	
	}

	/**
	 * Reports the objects of the drop command built in prepareDropCopyOn.
	 */
	public Collection getAffectedObjects() {
		return dropCommand.getAffectedObjects();
	}	
	
	protected boolean accept(Object obj) {
		// Unwraps again, so wrapped and unwrapped items are treated alike.
		return TngUtil.unwrap(obj) instanceof Descriptor;
	}

	protected Command createDropCommand(Object owner, List dropSrc) {
		// The owner must be an Activity for this cast to hold.
		return new DescriptorDropCommand((AdapterFactoryEditingDomain) domain, (Activity) owner, dropSrc);
	}
	
}
