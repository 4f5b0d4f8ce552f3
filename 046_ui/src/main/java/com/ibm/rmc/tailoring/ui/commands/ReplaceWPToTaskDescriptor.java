/*
 * Moves one work product descriptor from one input or output list of a task descriptor to another
 * as an undoable command. Redo removes it from the list chosen by previousType and adds it to the
 * list chosen by proposeType; undo does the reverse, and execute simply runs redo. The parent
 * activity is found once in the constructor through the work breakdown adapter factory.
 * getModifiedResources reports the activity's resource and the task's resource.
 */
package com.ibm.rmc.tailoring.ui.commands;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.command.AddMethodElementCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;

public class ReplaceWPToTaskDescriptor extends AddMethodElementCommand {
	
	public static final int MONDATORY_INPUT_TYPE = 11;
	public static final int OPTIONAL_INPUT_TYPE = 12;
	public static final int EXTERNAL_INPUT_TYPE = 13;
	public static final int OUTPUT_TYPE = 14;
	
	/**
	 * Both switches match only these REPLACE_TO values. A type such as OUTPUT_TYPE matches no case
	 * and leaves every list untouched.
	 */
	public static final int REPLACE_TO_MONDATORY_INPUT = 110;
	public static final int REPLACE_TO_OPTIONAL_INPUT = 120;
	public static final int REPLACE_TO_EXTERNAL_INPUT = 130;
	public static final int REPLACE_TO_OUTPUT = 140;
	
	private WorkProductDescriptor wpDesc;
	private Activity activity;
	private TaskDescriptor taskDesc;
	
	private Collection modifiedResources;
	
	private int previousType;
	private int proposeType;
	
	public ReplaceWPToTaskDescriptor(TaskDescriptor taskDesc,WorkProductDescriptor wpDesc,int previousType,int proposeType) {
		super(TngUtil.getOwningProcess(taskDesc));	
		this.wpDesc = wpDesc;
		this.taskDesc = taskDesc;
		this.previousType = previousType;
		this.proposeType = proposeType;
		
		AdapterFactory aFactory = TngAdapterFactory.INSTANCE
		.getWBS_ComposedAdapterFactory();
		ItemProviderAdapter adapter = (ItemProviderAdapter) aFactory.adapt(
				taskDesc, ITreeItemContentProvider.class); 
		Object parent = adapter.getParent(taskDesc);
		if(parent instanceof Activity){
			activity = (Activity)parent;
		}
		
		// A set, so repeated calls to getModifiedResources add each resource once; it persists
		// across calls and is returned as is.
		modifiedResources = new HashSet();
	}
	
	public void execute() {
		redo();	
	}
	
	public void redo() {
		// Removal is targeted: only the list named by previousType loses the descriptor, so a copy
		// in another list stays. For example, previousType REPLACE_TO_OPTIONAL_INPUT with
		// proposeType REPLACE_TO_OUTPUT moves it from optional inputs to outputs.
		removeTheRoleFirstly(previousType);
		assignTheRoleToTask(proposeType);
	}
	
	private void removeTheRoleFirstly(int action){
		switch (action)
		{
			case REPLACE_TO_MONDATORY_INPUT: 
				taskDesc.getMandatoryInput().remove(wpDesc);
				break;
			case REPLACE_TO_OPTIONAL_INPUT: 
				taskDesc.getOptionalInput().remove(wpDesc);
				break;
			case REPLACE_TO_EXTERNAL_INPUT:
				taskDesc.getExternalInput().remove(wpDesc);
				break;
			case REPLACE_TO_OUTPUT:
				taskDesc.getOutput().remove(wpDesc);
				break;
			default:
				break;
		}
	}
	
	private void assignTheRoleToTask(int action){
		switch (action)
		{
			case REPLACE_TO_MONDATORY_INPUT: 
				taskDesc.getMandatoryInput().add(wpDesc);
				break;
			case REPLACE_TO_OPTIONAL_INPUT: 
				taskDesc.getOptionalInput().add(wpDesc);
				break;
			case REPLACE_TO_EXTERNAL_INPUT:
				taskDesc.getExternalInput().add(wpDesc);
				break;
			case REPLACE_TO_OUTPUT:
				taskDesc.getOutput().add(wpDesc);
				break;
			default:
				break;
		}
	}

	public void undo() {
		// Mirrors redo: removes from the proposed list and re-adds to the previous one, so the
		// example above is reversed.
		removeTheRoleFirstly(proposeType);
		assignTheRoleToTask(previousType);
		
	}
	
	protected boolean prepare() {
		return true;
	}

	public Collection getModifiedResources() {
		// With a null wpDesc nothing is added, and the set is returned with whatever earlier calls
		// put in it.
		if (null != wpDesc){
			if (activity != null && activity.eResource() != null) {
				modifiedResources.add(activity.eResource());
			}
			if (taskDesc.eResource() != null) {
				modifiedResources.add(taskDesc.eResource());
			}
		}	
		return modifiedResources;
	}
	

}
