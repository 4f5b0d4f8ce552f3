package com.ibm.rmc.rcp.ui.actions;

import com.ibm.rmc.rcp.ui.wizards.RMCUIExportWizard;

import org.eclipse.epf.rcp.ui.actions.UIExportResourcesAction;
import org.eclipse.epf.rcp.ui.wizards.UIExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Standard workbench action to open an Export wizard for exporting
 * data to a specific location.
 * 
 * <p>
 * This class may be instantiated; it is not intended to be subclassed.
 * </p>
 */
public class RMCUIExportResourcesAction extends UIExportResourcesAction {

	/**
	 * Creates a new <code>RMCUIExportResourcesAction</code>.
	 * 
	 * @param workbench
	 *            the workbench
	 */
	public RMCUIExportResourcesAction(IWorkbench workbench) {
		// These constructors only delegate. The single-window form is the one that
		// RMCUIActionFactory.UI_EXPORT calls.
		super(workbench);
	}

	/**
	 * Creates a new <code>RMCUIExportResourcesAction</code>.
	 * 
	 * @param workbench
	 *            the workbench
	 * @param label
	 *            the label
	 */
	public RMCUIExportResourcesAction(IWorkbench workbench, String label) {
		super(workbench, label);
	}
	
	/**
	 * Creates a new <code>RMCUIExportResourcesAction</code>.
	 * 
	 * @param window
	 *            the window
	 */
	public RMCUIExportResourcesAction(IWorkbenchWindow window) {
		super(window);
	}
	
	/**
	 * Creates a new <code>RMCUIExportResourcesAction</code>.
	 * 
	 * @param window
	 *            the Window
	 * @param label
	 *            the label
	 */
	public RMCUIExportResourcesAction(IWorkbenchWindow window, String label) {
		super(window, label);
	}

	
	/**
	 * Overrides getUIExportWizard() to use your own RMCUIExportWizard. 
	 */
	public UIExportWizard getUIExportWizard() {
		// A new RMCUIExportWizard is returned on each call, so the export dialog lists the RMC set
		// of export wizards.
		return new RMCUIExportWizard();
	}
}
