/*
 * Preference page with seven task checkboxes, three for performer kinds and four for input and
 * output kinds, stored in TailoringPlugin's store.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.TailoringResources;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TaskPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public TaskPage() {
		super(GRID);
		setPreferenceStore(TailoringPlugin.getDefault().getPreferenceStore());
		setDescription(TailoringResources.suppressionTask);
	}

	@Override
	protected void createFieldEditors() {
		// The task prefix keeps these keys apart from the role and wp keys that RolePage and
		// WorkProductPage store under the same labels.
		addField(new BooleanFieldEditor("taskPrimaryPerformer", TailoringResources.taskPrimaryPerformer, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("taskAdditionalPerformer", TailoringResources.taskAdditionalPerformer, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("taskAssistedBy", TailoringResources.taskAssistedBy, this.getFieldEditorParent()));
		// The four input and output flags reuse the same labels as WorkProductPage, but are stored
		// under task-prefixed keys.
		addField(new BooleanFieldEditor("taskMandatoryInput", TailoringResources.taskMandatoryInput, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("taskOptionalInput", TailoringResources.taskOptionalInput, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("taskExternalInput", TailoringResources.taskExternalInput, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("taskOutput", TailoringResources.taskOutput, this.getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
		
	}

}
