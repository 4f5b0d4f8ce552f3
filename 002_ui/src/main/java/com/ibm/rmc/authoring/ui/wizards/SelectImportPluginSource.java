/*
 * Adds a radio group to an import wizard page for choosing how tags are imported. Building the
 * group reads the stored option and hands it to the library, and each radio selection writes the
 * chosen value to both the preferences and the library. Merge is disabled for any caller other
 * than the two recognized page types, and a stored merge choice is then downgraded to overwrite.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SelectImportPluginSource extends
		org.eclipse.epf.importing.wizards.SelectImportPluginSource {
	/**
	 * creates tag import option selection group
	 * 
	 */
	protected void createAdditionalControls(Composite composite) {
		super.createAdditionalControls(composite);
		// Runs after the inherited controls are built, so the group is added beneath them.
		createTagImportOptionGroup(composite, this);
	}

	public static void createTagImportOptionGroup(Composite composite,
			Object calledFrom) {
		// The group object is not kept; the button listeners hold the only references to it.
		new TagImportOptionGroup(composite, calledFrom);
	}

	static class TagImportOptionGroup {
		private int callerId = 0; // 0 not supported value
		// 1 SelectImportConfigurationSource
		// 2 SelectXMLFilePage;

		public TagImportOptionGroup(Composite composite, Object calledFrom) {
			// This class's own pages match neither check, so callerId stays 0 and merge is
			// disabled for them.
			if (calledFrom instanceof SelectImportConfigurationSource)
				callerId = 1;
			else if (calledFrom instanceof SelectXMLFilePage)
				callerId = 2;

			createGroup(composite);
		}

		private void createGroup(Composite composite) {
			Group tagImporOptionGroup = new Group(composite, SWT.NONE);
			tagImporOptionGroup.setLayout(new GridLayout(1, false)); // 1 column
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 3; // spanning 3 columns
			tagImporOptionGroup.setLayoutData(gridData);
			tagImporOptionGroup
					.setText(RMCXMILibraryUIResources.SelectImportTagZipPage_mergeOptionGroup_name);

			// The stored value decides which button starts selected; a value other than 0, 2 or 4
			// leaves none selected.
			int ix = RMCAuthoringPreferences.getTagImportOption();
			// pass the stored preference on to the library
			RMCLibraryUtil.setTagImportOption(ix);

			// option values: 2 merge, 0 overwrite, 4 do not import
			Button mergeRadioButton = createRadioButton(tagImporOptionGroup,
					RMCXMILibraryUIResources.SelectImportTagZipPage_updateMergeOption_text,
					1, // 1 column
					ix == 2);
			mergeRadioButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					setTagImportOption(2);
				}
			});
			// This must run before the overwrite button is created, because that button's initial
			// state reads ix; for example, a stored 2 becomes 0 in the preferences and the
			// library, so overwrite starts selected.
			if (callerId == 0) { // not supported for now
				mergeRadioButton.setEnabled(false);
				if (ix == 2) {
					setTagImportOption(0);
					ix = 0;
					mergeRadioButton.setSelection(false);
				}
			}

			Button overwriteRadioButton = createRadioButton(
					tagImporOptionGroup,
					RMCXMILibraryUIResources.SelectImportTagZipPage_overwriteOption_text,
					1, // 1 column
					ix == 0);
			overwriteRadioButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					setTagImportOption(0);
				}
			});

			Button notImportRadioButton = createRadioButton(tagImporOptionGroup,
					RMCXMILibraryUIResources.SelectImportTag_Option_Not_To_Import_text,
					1, // 1 column
					ix == 4);
			notImportRadioButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					setTagImportOption(4);
				}
			});
		}

		/**
		 * Writing to both keeps the saved preference and the library's current option in step.
		 */
		final void setTagImportOption(int ix) {
			RMCAuthoringPreferences.setTagImportOption(ix);
			RMCLibraryUtil.setTagImportOption(ix);
		}
	}
}
