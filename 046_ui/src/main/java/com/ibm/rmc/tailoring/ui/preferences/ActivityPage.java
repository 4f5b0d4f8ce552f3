/*
 * Preference page bound to TailoringPlugin's store that shows only the activity suppression
 * description; it adds no field editors, so it has nothing to edit.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.TailoringResources;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ActivityPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public ActivityPage() {
		super(GRID);
		setPreferenceStore(TailoringPlugin.getDefault().getPreferenceStore());
		setDescription(TailoringResources.suppressionActivity);
	}

	@Override
	protected void createFieldEditors() {
	}

	public void init(IWorkbench workbench) {
		
	}

}
