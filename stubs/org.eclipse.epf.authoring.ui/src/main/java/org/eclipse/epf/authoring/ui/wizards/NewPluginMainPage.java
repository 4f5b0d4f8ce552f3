/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

public abstract class NewPluginMainPage extends org.eclipse.epf.ui.wizards.BaseWizardPage {
	public NewPluginMainPage(String n) { super(n); }
}
