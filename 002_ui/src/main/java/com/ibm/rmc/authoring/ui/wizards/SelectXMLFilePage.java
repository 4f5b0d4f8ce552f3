/*
 * XML import wizard page that adds the shared tag import option group after its inherited
 * controls; as caller type 2, its merge option stays enabled.
 */
package com.ibm.rmc.authoring.ui.wizards;

import org.eclipse.swt.widgets.Composite;

public class SelectXMLFilePage extends org.eclipse.epf.importing.xml.wizards.SelectXMLFilePage {
	/**
	 * constructor
	 */
	public SelectXMLFilePage() {
		super();
	}
	
	/**
	 * creates tag import option selection group
	 * 
	 */
	protected void createAdditionalControls(Composite composite) {
		super.createAdditionalControls(composite);
		SelectImportPluginSource.createTagImportOptionGroup(composite, this);
	}
}
