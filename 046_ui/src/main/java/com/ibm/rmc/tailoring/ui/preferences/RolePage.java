/*
 * Preference page with four role checkboxes stored in TailoringPlugin's store.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.TailoringResources;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RolePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage{

	public RolePage() {
		super(GRID);
		setPreferenceStore(TailoringPlugin.getDefault().getPreferenceStore());
		setDescription(TailoringResources.suppressionRole);
	}
	
	@Override
	protected void createFieldEditors() {
		// The labels are the same task labels TaskPage uses, but the role prefix on each key keeps
		// these flags separate from that page's flags.
		addField(new BooleanFieldEditor("rolePrimaryPerformer", TailoringResources.taskPrimaryPerformer, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("roleAdditionalPerformer", TailoringResources.taskAdditionalPerformer, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("roleAssistedBy", TailoringResources.taskAssistedBy, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("onlyRemainingPerformer", TailoringResources.onlyRemainingPerformer, this.getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
		
	}
	

}
