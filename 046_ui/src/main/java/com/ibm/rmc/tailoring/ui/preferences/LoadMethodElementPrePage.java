/*
 * Preference page with one checkbox, stored under missing_content_elements in TailoringPlugin's
 * store.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.TailoringResources;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LoadMethodElementPrePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{

    public LoadMethodElementPrePage()
    {
        super(GRID);
        setPreferenceStore(TailoringPlugin.getDefault().getPreferenceStore());
        super.setDescription(TailoringResources.set_load_missing_elements_options);
    }
    
    @Override
    protected void createFieldEditors()
    {
        // PreferenceInitializer puts this key's default of true into the same TailoringPlugin
        // store, so the box starts checked until the user clears it.
        addField(new BooleanFieldEditor("missing_content_elements", TailoringResources.load_missing_elements_of_process_txt, getFieldEditorParent()));
    }

    public void init(IWorkbench workbench)
    {
        
    }

}
