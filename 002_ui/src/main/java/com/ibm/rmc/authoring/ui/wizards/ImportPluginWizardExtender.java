package com.ibm.rmc.authoring.ui.wizards;

import org.eclipse.epf.ui.wizards.WizardExtender;

/**
 * Helper class used to extend the default Import Plugin wizard.
 * 
 */
public class ImportPluginWizardExtender extends WizardExtender {

}
