package com.ibm.rmc.rcp.ui.actions;

import com.ibm.rmc.rcp.ui.wizards.RMCUIImportWizard;

import org.eclipse.epf.rcp.ui.actions.UIImportResourcesAction;
import org.eclipse.epf.rcp.ui.wizards.UIImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Standard workbench action to open a Import wizard for importing
 * data from a specific location.
 * 
 * <p>
 * This class may be instantiated; it is not intended to be subclassed.
 * </p>
 */
public class RMCUIImportResourcesAction extends UIImportResourcesAction {

	/**
	 * Creates a new <code>RMCUIImportResourcesAction</code>.
	 * 
	 * @param workbench
	 *            the workbench
	 */
	public RMCUIImportResourcesAction(IWorkbench workbench) {
		super(workbench);
	}

	/**
	 * Creates a new <code>RMCUIImportResourcesAction</code>.
	 * 
	 * @param window
	 *            the window
	 */
	public RMCUIImportResourcesAction(IWorkbenchWindow window) {
		// This is the form that RMCUIActionFactory.UI_IMPORT calls.
		super(window);
	}
	
	
	
	/**
	 * Overrides getUIImportWizard() to use your own RMCUIImportWizard. 
	 */
	public UIImportWizard getUIImportWizard() {
		// A new RMCUIImportWizard is returned on each call, so the import dialog lists the RMC set
		// of import wizards.
		return new RMCUIImportWizard();
	}
}
