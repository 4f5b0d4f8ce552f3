/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

public abstract class NewConfigurationMainPage extends org.eclipse.epf.ui.wizards.BaseWizardPage {
	public NewConfigurationMainPage(String n) { super(n); }
}
