/*
 * Runs the inherited descriptor drop, then links the dropped role descriptors to a task in the
 * role chosen by the dndRole preference. Undo reverses that link after the inherited undo.
 */
package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;

import java.util.List;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.jface.preference.IPreferenceStore;

public class RoleDescriptorDropCommand extends DescriptorDropCommand {
	
	protected TaskDescriptor task;
	
	protected String act;
	
	/**
	 * Holds the primary performer replaced at execute so undo can restore it; set only for the
	 * primary performer choice.
	 */
	protected RoleDescriptor old;
	
	public RoleDescriptorDropCommand(AdapterFactoryEditingDomain domain,
			Activity activity, List dropElements, TaskDescriptor task) {
		super(domain, activity, dropElements);
		this.task = task;
	}
	
	protected void doExecute() {
		super.doExecute();
		
		IPreferenceStore store = TailoringUIPlugin.getDefault()
				.getPreferenceStore();
		// The choice is read at execute and kept in act, so undo reverses the same link even if
		// the preference changes later. Any value other than the three checked links nothing.
		act = store.getString("dndRole"); //$NON-NLS-1$

		if ("primaryperformer".equals(act)) {
			old = task.getPerformedPrimarilyBy();
			// Only the first dropped descriptor becomes primary performer; this branch links none
			// of the others.
			task.setPerformedPrimarilyBy((RoleDescriptor) descriptors.get(0));
		} else if ("additionalperformer".equals(act)) {
			task.getAdditionallyPerformedBy().addAll(descriptors);
		} else if ("assistedby".equals(act)) {
			task.getAssistedBy().addAll(descriptors);
		}
	}
	
	protected void doUndo() {
		super.doUndo();
		if ("primaryperformer".equals(act)) {
			task.setPerformedPrimarilyBy(old);
		} else if ("additionalperformer".equals(act)) {
			task.getAdditionallyPerformedBy().removeAll(descriptors);
		} else if ("assistedby".equals(act)) {
			task.getAssistedBy().removeAll(descriptors);
		}
	}

}
