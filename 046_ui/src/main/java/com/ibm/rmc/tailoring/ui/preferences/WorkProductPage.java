/*
 * Preference page with five work product checkboxes stored in TailoringPlugin's store.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.TailoringResources;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class WorkProductPage extends FieldEditorPreferencePage implements	IWorkbenchPreferencePage {

	public WorkProductPage() {
		super(GRID);
		setPreferenceStore(TailoringPlugin.getDefault().getPreferenceStore());
		setDescription(TailoringResources.suppressionWP);
	}

	@Override
	protected void createFieldEditors() {
		// The wp prefix keeps these keys separate from TaskPage's flags, which share the same
		// labels.
		addField(new BooleanFieldEditor("wpMandatoryInput", TailoringResources.taskMandatoryInput, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("wpOptionalInput", TailoringResources.taskOptionalInput, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("wpExternalInput", TailoringResources.taskExternalInput, this.getFieldEditorParent()));
		addField(new BooleanFieldEditor("wpOutput", TailoringResources.taskOutput, this.getFieldEditorParent()));
		// onlyRemainingOutput is a separate key from RolePage's onlyRemainingPerformer, although
		// both pages store into the same store.
		addField(new BooleanFieldEditor("onlyRemainingOutput", TailoringResources.onlyRemainingOutput, this.getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
  		
	}

}
