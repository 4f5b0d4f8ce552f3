/*
 * Options page that, after the base controls are initialized, unchecks and disables the base AD
 * checkbox so it can't be chosen.
 */
package com.ibm.rmc.tailoring.publishing.ui.wizard;

import com.ibm.rmc.publishing.ui.wizards.RMCSelectPublishingOptionsPage;

public class TailoringSelsectPublishingOptionsPage extends
		RMCSelectPublishingOptionsPage {

	@Override
	protected void initControls() {
		super.initControls();
		// uncheck and disable the base AD option
		publishBaseADCheckbox.setSelection(false);
		publishBaseADCheckbox.setEnabled(false);
	}
}
