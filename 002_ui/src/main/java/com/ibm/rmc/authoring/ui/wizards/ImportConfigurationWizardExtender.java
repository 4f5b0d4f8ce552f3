package com.ibm.rmc.authoring.ui.wizards;

import org.eclipse.epf.ui.wizards.WizardExtender;

/**
 * Helper class used to extend the default Import Configuration wizard.
 * 
 */
public class ImportConfigurationWizardExtender extends WizardExtender {

}
