/*
 * Stand-in for the framework's org.eclipse.epf.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;

/**
 * A page that an extender adds to a wizard, before or after a target page (named by its page name or
 * its class name).
 */
public interface INewWizardPageContribution {

	IWizardPage getWizardPage();

	String getTargetWizardPage();

	boolean getInsertAfter();
}
