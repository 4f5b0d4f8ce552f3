package com.ibm.rmc.authoring.ui.wizards;

/**
 * Interface for the different pages of the Create Method Plugin wizard.  Any class
 * that implements this interface will be required to provide settings
 * for the MethodPluginFieldData.
 *
 */

public interface IMethodPluginWizardPage {

	/**
	 * Set the plugin field data with the settings from this wizard page.
	 * @param data
	 */
	public void setMethodPluginFieldData(MethodPluginFieldData data);
	
}
