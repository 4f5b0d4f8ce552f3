/*
 * Stand-in for the framework's org.eclipse.epf.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;

/**
 * A new page declared under a wizard's extension point (element "wizardPage").
 */
public class NewWizardPageContribution implements INewWizardPageContribution {

	private final IWizardPage page;

	private final String target;

	private final boolean insertAfter;

	public NewWizardPageContribution(IWizardPage page, String target, boolean insertAfter) {
		this.page = page;
		this.target = target;
		this.insertAfter = insertAfter;
	}

	public IWizardPage getWizardPage() {
		return page;
	}

	public String getTargetWizardPage() {
		return target;
	}

	public boolean getInsertAfter() {
		return insertAfter;
	}
}
