/*
 * Preference page that stores two single-column radio choices, under the keys dndRole and
 * dndWorkProduct, in TailoringUIPlugin's store. Each choice saves the second string of its
 * label/value pair.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DragAndDropPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public DragAndDropPage() {
		super(GRID);
		setPreferenceStore(TailoringUIPlugin.getDefault().getPreferenceStore());
		setDescription(TailoringUIResources.dragAndDropPage);
	}

	@Override
	protected void createFieldEditors() {
		// The value strings must match the defaults PreferenceInitializer sets,
		// additionalperformer here and output below; a stored value matching no entry leaves no
		// button selected.
		addField(new RadioGroupFieldEditor(
				"dndRole", TailoringUIResources.dndRole,	1,
				new String[][]{
					{ TailoringUIResources.PrimaryPerformer, "primaryperformer" },
					{ TailoringUIResources.AdditionalPerformer, "additionalperformer" },
					{ TailoringUIResources.AssistedBy, "assistedby" }
				},
				this.getFieldEditorParent()));
		
		addField(new RadioGroupFieldEditor(
				"dndWorkProduct", TailoringUIResources.dndWorkProduct,	1,
				new String[][]{
					{ TailoringUIResources.MandatoryInput, "mandatoryinput" },
					{ TailoringUIResources.OptionalInput, "optionalinput" },
					{ TailoringUIResources.ExternalInput, "externalinput" },
					{ TailoringUIResources.Output, "output" }
				},
				this.getFieldEditorParent()));		
	}

	public void init(IWorkbench workbench) {
		
	}

}
