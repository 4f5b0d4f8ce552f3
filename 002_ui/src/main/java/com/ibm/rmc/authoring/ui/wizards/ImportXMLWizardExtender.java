package com.ibm.rmc.authoring.ui.wizards;

import org.eclipse.epf.ui.wizards.WizardExtender;

/**
 * Helper class used to extend the default Import XML wizard.
 * 
 */
public class ImportXMLWizardExtender extends WizardExtender {

}
