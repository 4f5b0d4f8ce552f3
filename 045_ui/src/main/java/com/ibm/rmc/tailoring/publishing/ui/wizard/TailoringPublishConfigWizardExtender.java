/*
 * Adapts the publish-configuration wizard to publish a tailoring session instead of a chosen
 * configuration. init swaps the base configuration, content and options pages for session, process
 * and options pages. getNextPage then orders them, and the process page is reached only when the
 * extender was built to publish WBS processes. On finish, the selected session's configuration
 * goes to publishHTML, and loadConfigurationPageOptions sets the publish options from the same
 * flag.
 */
package com.ibm.rmc.tailoring.publishing.ui.wizard;

import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.wizards.RMCPublishConfigWizardExtender;

import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.wizards.PublishConfigWizard;
import org.eclipse.epf.ui.wizards.INewWizardPageContribution;
import org.eclipse.epf.ui.wizards.ReplaceWizardPageContribution;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class TailoringPublishConfigWizardExtender extends
		RMCPublishConfigWizardExtender {

	private TailoringPublishSelectSessionPage selectSessionPage;
	private TailoringPublishSelectProcessPage selectProcessPage;
	private boolean isPublishWBS = false;

	public TailoringPublishConfigWizardExtender(boolean isPublishWBS) {
		super();
		this.isPublishWBS = isPublishWBS;
	}

	@Override
	public void init(Wizard wizard) {
		super.init(wizard);

		selectSessionPage = new TailoringPublishSelectSessionPage();
		selectProcessPage = new TailoringPublishSelectProcessPage();
		// Stored in the inherited options-page field, which getNextPage compares pages against.
		selectPublishingOptionsPage = new TailoringSelsectPublishingOptionsPage();

		// Each contribution takes the place of the base page whose class name is given, so the
		// session page stands where the configuration page was.
		super.addReplaceWizardPageContribution(new ReplaceWizardPageContribution(
				selectSessionPage,
				"org.eclipse.epf.publishing.ui.wizards.SelectConfigPage"));
		super.addReplaceWizardPageContribution(new ReplaceWizardPageContribution(
				selectProcessPage,
				"org.eclipse.epf.publishing.ui.wizards.SelectContentPage"));
		super.addReplaceWizardPageContribution(new ReplaceWizardPageContribution(
				selectPublishingOptionsPage,
				"org.eclipse.epf.publishing.ui.wizards.SelectPublishingOptionsPage"));

	}
	
	/**
	 * The options page always leads to the destination page, and any page not matched below leads
	 * to the options page. Example: with WBS on, the order is session, process, options,
	 * destination; with it off, it is session, options, destination.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage nextPage = null;
		nextPage = selectPublishingOptionsPage;
		
		if ( page == selectPublishingOptionsPage ){
			return this.selectDestinationPage;
		}
		
		if (isPublishWBS) {
			if( page == selectSessionPage) {
				nextPage = this.selectProcessPage;
			} else if (page == this.selectProcessPage) {
				nextPage = selectPublishingOptionsPage;
			}
		} else {
			if( page == selectSessionPage) {
				nextPage = selectPublishingOptionsPage;
			}
		}
		return nextPage;
	}
	
	/**
	 * Publishing a process and publishing a whole configuration are set as opposites; only in WBS
	 * mode are the processes chosen on the process page passed along.
	 */
	protected void loadConfigurationPageOptions(PublishOptions options) {
		options.setPublishProcess( isPublishWBS );
		options.setPublishConfiguration( !isPublishWBS );
		if ( isPublishWBS ){
			options.setProcesses( selectProcessPage.getSelectedProcesses() );
		}
	}
	
	/**
	 * The name comes from the session page, because the base configuration page has been replaced.
	 */
	protected String getConfigName(){
		return selectSessionPage.getConfigName();
	}
	
	@Override
	public boolean canFinish() {
		// Finish is offered only on the destination page once it is complete, so the options pages
		// can't be bypassed by finishing early.
		if (this.wizard.getContainer().getCurrentPage() == selectDestinationPage
				&& selectDestinationPage.isPageComplete()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean doFinish() {
		if( wizard != null && (wizard instanceof PublishConfigWizard)  ){
			publishConfigWizard = (PublishConfigWizard) wizard;
		}
		// If the wizard is not a PublishConfigWizard and none was set earlier, an error is shown
		// and true is returned without publishing.
		if (publishConfigWizard == null) {
			displayError(PublishingUIResources.publishConfigError_msg, RMCPublishingUIResources.internalError_reason,
					RMCPublishingUIResources.initializeWizardError_reason, null);
			return true;
		}
		
		// retrieve the values
		MethodConfiguration config = selectSessionPage.getSelectedSession().getConfiguration();
		
		return publishHTML( config );
		
	}
	
	public void addNewWizardPageContribution(INewWizardPageContribution c) {
		// Contributions aimed at the configuration page are dropped, since the session page has
		// replaced it.
		if ( c.getTargetWizardPage().equals("org.eclipse.epf.publishing.ui.wizards.SelectConfigPage"))
			return;
		super.addNewWizardPageContribution(c);
	}

}
