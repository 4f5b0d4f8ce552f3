/*
 * The new-plugin wizard page, registered under its own class name. It hands the typed plugin name
 * to the next page. It offers that next page only when the current library's resource set is
 * distributed.
 */
package com.ibm.rmc.library.ui.xmi.wizards;

import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.jface.wizard.IWizardPage;

public class RMCNewPluginMainPage extends NewPluginMainPage {

	public static final String PAGE_NAME = RMCNewPluginMainPage.class.getName();
	
	public RMCNewPluginMainPage() {
		super(PAGE_NAME);
	}
	
	public Object getNextPageData() {
		return getPluginName();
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
