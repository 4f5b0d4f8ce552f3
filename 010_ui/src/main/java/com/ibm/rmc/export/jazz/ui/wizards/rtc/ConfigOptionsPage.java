package com.ibm.rmc.export.jazz.ui.wizards.rtc;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The configuration page of the wizard that edits a process template on the team server: the
 * configuration options, and whether the user reviews the selected elements on the element pages
 * before the process template page.
 */
public class ConfigOptionsPage extends com.ibm.rmc.export.jazz.ui.wizards.ConfigOptionsPage {

	private Button reviewButton;

	public void createControl(Composite parent) {
		super.createControl(parent);
		reviewButton = createCheckbox((Composite) getControl(), ExportJazzUIResources.reviewCheckBox_text);
		reviewButton.setSelection(false);
	}

	/**
	 * True when the review checkbox is ticked. It starts unticked.
	 */
	public boolean toReviewSelections() {
		return reviewButton.getSelection();
	}
}
