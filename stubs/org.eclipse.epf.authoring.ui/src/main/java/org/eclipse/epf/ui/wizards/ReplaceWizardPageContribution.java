/*
 * Stand-in for the framework's org.eclipse.epf.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;

/**
 * A page that takes the place of a wizard's page (the target, named by its page name or its class
 * name).
 */
public class ReplaceWizardPageContribution {

	private final IWizardPage page;

	private final String target;

	public ReplaceWizardPageContribution(IWizardPage page, String target) {
		this.page = page;
		this.target = target;
	}

	public IWizardPage getWizardPage() {
		return page;
	}

	public String getTargetWizardPage() {
		return target;
	}
}
