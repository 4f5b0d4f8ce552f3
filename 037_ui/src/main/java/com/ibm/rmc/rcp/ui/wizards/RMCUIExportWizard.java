/*
 * Adds the standard zip file and preferences export wizards to the inherited export wizard list.
 * Both are found in the workbench export registry under the "org.eclipse.ui.Basic" category.
 */
package com.ibm.rmc.rcp.ui.wizards;

import org.eclipse.core.runtime.Path;
import org.eclipse.epf.rcp.ui.wizards.UIExportWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Export wizard that also offers the basic zip file and preferences
 * export wizards.
 * 
 */
public class RMCUIExportWizard extends UIExportWizard {
	/**
	 * Static, so it is shared by all instances. It becomes true once at least one extra wizard has
	 * been added; after that, later calls skip the lookup and add nothing.
	 */
	private static boolean initialized = false;

	/**
	 * The <code>RMCUIExportWizard</code> constructor.
	 */
	public RMCUIExportWizard() {
		super();
	}

	/**
	 * Return the available export wizards.
	 */
	protected AdaptableList getAvailableExportWizards() {
		AdaptableList result = super.getAvailableExportWizards();
		if (!initialized) {
			IWizardCategory root = PlatformUI.getWorkbench()
					.getExportWizardRegistry().getRootCategory();
			IWizardCategory basicCategory = root.findCategory(new Path(
					"org.eclipse.ui.Basic")); //$NON-NLS-1$

			if (basicCategory != null) {
				IWizardDescriptor wizard = basicCategory
						.findWizard("org.eclipse.ui.wizards.export.ZipFile"); //$NON-NLS-1$

				if (wizard != null) {
					result.add(wizard);
					// The flag is set only when a wizard is found. If neither wizard exists, the
					// lookup runs again on the next call.
					initialized = true;
				}

				wizard = basicCategory
						.findWizard("org.eclipse.ui.wizards.export.Preferences"); //$NON-NLS-1$
				if (wizard != null) {
					result.add(wizard);
					initialized = true;
				}				
			}

		}
		return result;
	}
}
