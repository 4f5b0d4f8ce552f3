/*
 * Top-level tailoring preference page that shows only a description; it sets no store, has no
 * fields, and removes the Defaults and Apply buttons because there is nothing to restore or apply.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.TailoringResources;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public PreferencePage() {
		super(GRID);
		noDefaultAndApplyButton();
		setDescription(TailoringResources.preferencpage);
	}

	@Override
	protected void createFieldEditors() {
	}

	public void init(IWorkbench workbench) {
		
	}

}
