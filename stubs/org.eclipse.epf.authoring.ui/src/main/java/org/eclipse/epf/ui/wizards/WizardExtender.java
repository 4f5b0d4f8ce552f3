/*
 * Stand-in for the framework's org.eclipse.epf.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Base of the wizard extenders. By default it keeps the wizard's page order and finish: the next page
 * is the following page in the wizard, Finish needs every page complete, and the finish is the
 * wizard's own {@link BaseWizard#doFinish()}.
 */
public class WizardExtender implements IWizardExtender {

	protected Wizard wizard;

	private final List<INewWizardPageContribution> newPages = new ArrayList<INewWizardPageContribution>();

	private final List<ReplaceWizardPageContribution> replacePages = new ArrayList<ReplaceWizardPageContribution>();

	public WizardExtender() {
	}

	public void init(Wizard wizard) {
		this.wizard = wizard;
	}

	public void initWizardPages(List<IWizardPage> wizardPages) {
	}

	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage[] pages = wizard.getPages();
		for (int i = 0; i < pages.length - 1; i++) {
			if (pages[i] == page) {
				return pages[i + 1];
			}
		}
		return null;
	}

	public boolean canFinish() {
		for (IWizardPage page : wizard.getPages()) {
			if (!page.isPageComplete()) {
				return false;
			}
		}
		return true;
	}

	public boolean doFinish() {
		return wizard instanceof BaseWizard ? ((BaseWizard) wizard).doFinish() : true;
	}

	public void addNewWizardPageContribution(INewWizardPageContribution contribution) {
		newPages.add(contribution);
	}

	/**
	 * The first replacement given for a target page is the one used.
	 */
	public void addReplaceWizardPageContribution(ReplaceWizardPageContribution contribution) {
		for (ReplaceWizardPageContribution c : replacePages) {
			if (c.getTargetWizardPage().equals(contribution.getTargetWizardPage())) {
				return;
			}
		}
		replacePages.add(contribution);
	}

	public List<INewWizardPageContribution> getNewWizardPageContributions() {
		return newPages;
	}

	public List<ReplaceWizardPageContribution> getReplaceWizardPageContributions() {
		return replacePages;
	}
}
