/*
 * Runs the inherited descriptor drop, then adds the dropped work product descriptors to one list
 * of a task. The dndWorkProduct preference picks mandatory input, optional input, external input
 * or output. Undo removes them from that same list after the inherited undo.
 */
package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;

import java.util.List;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.jface.preference.IPreferenceStore;

public class WorkProductDescriptorDropCommand extends DescriptorDropCommand {
	
	protected TaskDescriptor task;
	
	protected String act;
	
	public WorkProductDescriptorDropCommand(AdapterFactoryEditingDomain domain,
			Activity activity, List dropElements, TaskDescriptor task) {
		super(domain, activity, dropElements);
		this.task = task;
	}
	
	protected void doExecute() {
		super.doExecute();
		
		IPreferenceStore store = TailoringUIPlugin.getDefault()
				.getPreferenceStore();
		// Read once at execute and kept in act, so undo works on the same list. Any other value
		// adds nothing, and undo then removes nothing.
		act = store.getString("dndWorkProduct"); //$NON-NLS-1$

		if ("mandatoryinput".equals(act)) {
			task.getMandatoryInput().addAll(descriptors);
		} else if ("optionalinput".equals(act)) {
			task.getOptionalInput().addAll(descriptors);
		} else if ("externalinput".equals(act)) {
			task.getExternalInput().addAll(descriptors);
		} 
		else if ("output".equals(act)) {
			task.getOutput().addAll(descriptors);
		} 
	}
	
	/**
	 * removeAll takes out every dropped descriptor from the chosen list, including one that was
	 * already in it before the drop.
	 */
	protected void doUndo() {
		super.doUndo();
		if ("mandatoryinput".equals(act)) {
			task.getMandatoryInput().removeAll(descriptors);
		} else if ("optionalinput".equals(act)) {
			task.getOptionalInput().removeAll(descriptors);
		} else if ("externalinput".equals(act)) {
			task.getExternalInput().removeAll(descriptors);
		} else if ("output".equals(act)) {
			task.getOutput().removeAll(descriptors);
		}
	}

}
