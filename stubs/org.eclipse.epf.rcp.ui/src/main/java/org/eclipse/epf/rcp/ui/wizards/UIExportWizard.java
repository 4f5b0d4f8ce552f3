/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui.wizards;

import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.AdaptableList;

/**
 * Lists the method library's export wizards (category org.eclipse.epf.ui.exportWizards.category).
 */
public class UIExportWizard extends WizardListWizard implements IExportWizard {

	/** The export wizards of the framework, found once. */
	private static AdaptableList wizards;

	public UIExportWizard() {
		setWindowTitle("Export"); //$NON-NLS-1$
	}

	protected AdaptableList getAvailableExportWizards() {
		if (wizards == null) {
			wizards = categoryWizards(new AdaptableList(),
					PlatformUI.getWorkbench().getExportWizardRegistry().getRootCategory(),
					"org.eclipse.epf.ui.exportWizards.category"); //$NON-NLS-1$
		}
		return wizards;
	}

	protected AdaptableList getWizards() {
		return getAvailableExportWizards();
	}
}
