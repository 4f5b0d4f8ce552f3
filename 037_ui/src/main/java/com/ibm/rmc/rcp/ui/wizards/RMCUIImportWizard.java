/*
 * Adds the standard external project and preferences import wizards to the inherited import wizard
 * list. Both are found in the workbench import registry under the "org.eclipse.ui.Basic" category.
 */
package com.ibm.rmc.rcp.ui.wizards;

import org.eclipse.core.runtime.Path;
import org.eclipse.epf.rcp.ui.wizards.UIImportWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Import wizard that also offers the basic external project and preferences
 * import wizards.
 * 
 */
public class RMCUIImportWizard extends UIImportWizard {
	/**
	 * Static, so it is shared by all instances. It becomes true once at least one extra wizard has
	 * been added; after that, later calls skip the lookup and add nothing.
	 */
	private static boolean initialized = false;

	/**
	 * The <code>RMCUIImportWizard</code> constructor.
	 */
	public RMCUIImportWizard() {
		super();
	}

	/**
	 * Return the available import wizards.
	 */
	protected AdaptableList getAvailableImportWizards() {
		AdaptableList result = super.getAvailableImportWizards();
		if (!initialized) {
			IWizardCategory root = PlatformUI.getWorkbench()
					.getImportWizardRegistry().getRootCategory();
			IWizardCategory basicCategory = root.findCategory(new Path(
					"org.eclipse.ui.Basic")); //$NON-NLS-1$

			if (basicCategory != null) {
				IWizardDescriptor wizard = basicCategory
						.findWizard("org.eclipse.ui.wizards.import.ExternalProject"); //$NON-NLS-1$

				if (wizard != null) {
					result.add(wizard);
					// The flag is set only when a wizard is found. If neither wizard exists, the
					// lookup runs again on the next call.
					initialized = true;
				}

				wizard = basicCategory
						.findWizard("org.eclipse.ui.wizards.import.Preferences"); //$NON-NLS-1$
				if (wizard != null) {
					result.add(wizard);
					initialized = true;
				}				
			}

		}
		return result;
	}
}
