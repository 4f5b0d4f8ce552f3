/*
 * Publish-configuration wizard that installs TailoringPublishConfigWizardExtender in place of the
 * default extender, and titles its window for a tailoring process or for a session, both chosen by
 * the flag given at construction.
 */
package com.ibm.rmc.tailoring.publishing.ui.wizard;

import com.ibm.rmc.tailoring.publishing.ui.TailoringPublishingUIResources;

import org.eclipse.epf.publishing.ui.wizards.PublishConfigWizard;
import org.eclipse.epf.ui.wizards.IWizardExtender;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class TailoringPublishingWizard extends PublishConfigWizard {

	private boolean isPublishWBS = false;

	public TailoringPublishingWizard( boolean isPublishWBS) {
		super();
		this.isPublishWBS = isPublishWBS;
	}

	@Override
	protected IWizardExtender createWizardExtender(
			IWizardExtender defaultExent) {
		// The default extender passed in is ignored; this wizard's WBS flag is passed on instead.
		return new TailoringPublishConfigWizardExtender( isPublishWBS );
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {

		super.init(workbench, selection);
		setWindowTitle(isPublishWBS?
				TailoringPublishingUIResources.publishTailoringProcessWizard_title:
				TailoringPublishingUIResources.publishSessionWizard_title
				);
		

	}

}
