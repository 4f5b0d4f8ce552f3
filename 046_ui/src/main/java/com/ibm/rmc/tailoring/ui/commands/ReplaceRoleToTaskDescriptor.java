/*
 * Moves one role descriptor into a chosen performer slot of a task descriptor as an undoable
 * command. The constructor finds the task's parent activity through the work breakdown adapter
 * factory. Execute and redo first strip the role from the primary, additional and assisting slots,
 * then add it to the slot named by proposeType. Undo strips it again and re-adds it by
 * previousType. getModifiedResources reports the activity and task resources that change.
 */
package com.ibm.rmc.tailoring.ui.commands;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.command.AddMethodElementCommand;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;

public class ReplaceRoleToTaskDescriptor extends AddMethodElementCommand {
	
	public static final int PRIMARYPERFORM_TYPE = 1;
	public static final int ADDITIONALPERFORM_TYPE = 2;
	public static final int ASSITPERFORM_TYPE = 3;
	
	/**
	 * The switch in assignTheRoleToTask matches only these three values. Any other number,
	 * including the *_TYPE constants above, reaches the default branch and adds the role nowhere.
	 */
	public static final int REPLACE_TO_PRIMARYPERFORM = 100;
	public static final int REPLACE_TO_ADDITIONALPERFORM = 101;
	public static final int REPLACE_TO_ASSITPERFORM = 102;
	
	private RoleDescriptor roleDesc;
	private Activity activity;
	private TaskDescriptor taskDesc;
	
	private Collection modifiedResources;
	
	private int previousType;
	private int proposeType;
	
	public ReplaceRoleToTaskDescriptor(TaskDescriptor taskDesc,RoleDescriptor roleDesc,int previousType,int proposeType) {
		super(TngUtil.getOwningProcess(taskDesc));	
		this.roleDesc = roleDesc;
		this.taskDesc = taskDesc;
		this.previousType = previousType;
		this.proposeType = proposeType;
		
		AdapterFactory aFactory = TngAdapterFactory.INSTANCE
		.getWBS_ComposedAdapterFactory();
		ItemProviderAdapter adapter = (ItemProviderAdapter) aFactory.adapt(
				taskDesc, ITreeItemContentProvider.class); 
		// The parent comes from the WBS tree item provider. When it is not an Activity, activity
		// stays null and getModifiedResources skips it.
		Object parent = adapter.getParent(taskDesc);
		if(parent instanceof Activity){
			activity = (Activity)parent;
		}
		
		modifiedResources = new HashSet();
	}
	
	public void execute() {
		redo();
		
	}
	
	public void redo() {
		removeTheRoleFirstly();
		assignTheRoleToTask();
	}
	
	/**
	 * Clears the role from every slot whatever the previous type was, so it cannot stay in its old
	 * slot as well as the new one. The contains checks make an absent role a no-op.
	 */
	private void removeTheRoleFirstly(){
		List additionalPerformed = taskDesc.getAdditionallyPerformedBy();
		List assisted = taskDesc.getAssistedBy();
		if(taskDesc.getPerformedPrimarilyBy() == roleDesc)
			taskDesc.setPerformedPrimarilyBy(null);
		if(additionalPerformed.contains(roleDesc))
			additionalPerformed.remove(roleDesc);
		if(assisted.contains(roleDesc))
			assisted.remove(roleDesc);
	}
	
	private void assignTheRoleToTask(){
		assignTheRoleToTask(proposeType);
	}
	
	private void assignTheRoleToTask(int action){
		switch (action)
		{
			case REPLACE_TO_PRIMARYPERFORM: 
				taskDesc.setPerformedPrimarilyBy(roleDesc);
				break;
			case REPLACE_TO_ADDITIONALPERFORM: 
				taskDesc.getAdditionallyPerformedBy().add(roleDesc);
				break;
			case REPLACE_TO_ASSITPERFORM:
				taskDesc.getAssistedBy().add(roleDesc);
				break;
			default:
				break;
		}
	}

	/**
	 * Undo clears all slots again, then reassigns by previousType. With previousType
	 * REPLACE_TO_ASSITPERFORM and proposeType REPLACE_TO_PRIMARYPERFORM, redo sets the primary
	 * performer, and undo clears it and adds the role back to the assisting list.
	 */
	public void undo() {
		removeTheRoleFirstly();
		assignTheRoleToTask(previousType);
		
	}
	
	protected boolean prepare() {
		return true;
	}

	public Collection getModifiedResources() {
		if (null != roleDesc){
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
