package com.ibm.rmc.authoring.ui.wizards;

import org.eclipse.swt.widgets.Composite;

/**
 * Import configuration source page that also shows the tag import options.
 * 
 */
public class SelectImportConfigurationSource extends
		org.eclipse.epf.importing.wizards.SelectImportConfigurationSource {

	@Override
	protected void createAdditionalControls(Composite composite) {
		// The base controls are added first, so the tag import options appear after them.
		super.createAdditionalControls(composite);
		SelectImportPluginSource.createTagImportOptionGroup(composite, this);
	}

}
