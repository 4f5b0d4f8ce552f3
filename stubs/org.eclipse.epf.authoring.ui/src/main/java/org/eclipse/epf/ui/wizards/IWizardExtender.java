/*
 * Stand-in for the framework's org.eclipse.epf.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.ui.wizards;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Extends a {@link BaseWizard}: it gets the wizard's pages, may add or replace pages, and decides the
 * page flow and the finish.
 */
public interface IWizardExtender {

	void init(Wizard wizard);

	void initWizardPages(List<IWizardPage> wizardPages);

	IWizardPage getNextPage(IWizardPage page);

	boolean canFinish();

	boolean doFinish();

	void addNewWizardPageContribution(INewWizardPageContribution contribution);

	void addReplaceWizardPageContribution(ReplaceWizardPageContribution contribution);

	List<INewWizardPageContribution> getNewWizardPageContributions();

	List<ReplaceWizardPageContribution> getReplaceWizardPageContributions();
}
