/*
 * The new-configuration wizard page, registered under its own class name. It hands the typed
 * configuration name to the next page. It offers that next page only when the current library's
 * resource set is distributed.
 */
package com.ibm.rmc.library.ui.xmi.wizards;

import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import org.eclipse.epf.authoring.ui.wizards.NewConfigurationMainPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.jface.wizard.IWizardPage;

public class RMCNewConfigMainPage extends NewConfigurationMainPage {

	public static final String PAGE_NAME = RMCNewConfigMainPage.class.getName();
	
	public RMCNewConfigMainPage() {
		super(PAGE_NAME);
	}
	
	public Object getNextPageData() {
		return getConfigurationName();
	}
	
	public IWizardPage getNextPage() {
		XMILibraryResourceSet libraryResourceSet = (XMILibraryResourceSet)LibraryService
		.getInstance().getCurrentLibraryManager().getEditingDomain().getResourceSet();
		if (libraryResourceSet.isDistributed()) {
			return super.getNextPage();						
		}
		else {
			// JFace treats a null next page as having none, so a non-distributed library gets no
			// following page.
			return null;
		}		
	}

}
