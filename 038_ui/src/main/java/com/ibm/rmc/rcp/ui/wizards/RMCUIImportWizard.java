/*
 * Extends the inherited import wizard list with the platform external-project and preferences
 * importers and the team project-set importer, each found by id in the workbench import registry.
 * A static flag shared by every instance keeps these from being added more than once.
 */
package com.ibm.rmc.rcp.ui.wizards;

import org.eclipse.core.runtime.Path;
import org.eclipse.epf.rcp.ui.wizards.UIImportWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class RMCUIImportWizard extends UIImportWizard {
	// set once any of the extra import wizards has been added
	private static boolean initialized = false;

	protected AdaptableList getAvailableImportWizards() {
		final AdaptableList result = super.getAvailableImportWizards();
		// Once any one extra wizard is found, the flag stops all later lookups, even if the other
		// ids were missing at that time.
		if (!initialized) {
			// add selected platform and team import wizards to the list
			IWizardCategory root = PlatformUI.getWorkbench()
					.getImportWizardRegistry().getRootCategory();
			IWizardCategory basicCategory = root.findCategory(new Path(
					"org.eclipse.ui.Basic")); //$NON-NLS-1$
			if (basicCategory != null) {
				IWizardDescriptor wizard = basicCategory
						.findWizard("org.eclipse.ui.wizards.import.ExternalProject"); //$NON-NLS-1$
				if (wizard != null) {
					result.add(wizard);
					initialized = true;
				}
				wizard = basicCategory
						.findWizard("org.eclipse.ui.wizards.import.Preferences"); //$NON-NLS-1$
				if (wizard != null) {
					result.add(wizard);
					initialized = true;
				}
			}
			// The team category is looked up on its own, so its wizard is added even when the
			// basic category is absent.
			IWizardCategory teamCategory = root
					.findCategory(new Path("org.eclipse.team.ui.importWizards")); //$NON-NLS-1$
			if (teamCategory != null) {
				IWizardDescriptor wizard = teamCategory
						.findWizard("org.eclipse.team.ui.ProjectSetImportWizard"); //$NON-NLS-1$
				if (wizard != null) {
					result.add(wizard);
					initialized = true;
				}
			}
		}
		return result;
	}
}
