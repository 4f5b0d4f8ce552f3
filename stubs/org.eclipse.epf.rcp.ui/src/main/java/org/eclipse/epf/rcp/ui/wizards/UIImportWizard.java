/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui.wizards;

import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.AdaptableList;

/**
 * Lists the method library's import wizards (category org.eclipse.epf.ui.importWizards.category).
 */
public class UIImportWizard extends WizardListWizard implements IImportWizard {

	/** The import wizards of the framework, found once. */
	private static AdaptableList wizards;

	public UIImportWizard() {
		setWindowTitle("Import"); //$NON-NLS-1$
	}

	protected AdaptableList getAvailableImportWizards() {
		if (wizards == null) {
			wizards = categoryWizards(new AdaptableList(),
					PlatformUI.getWorkbench().getImportWizardRegistry().getRootCategory(),
					"org.eclipse.epf.ui.importWizards.category"); //$NON-NLS-1$
		}
		return wizards;
	}

	protected AdaptableList getWizards() {
		return getAvailableImportWizards();
	}
}
