package com.ibm.rmc.rcp.ui;

import org.eclipse.epf.rcp.ui.MainWorkbenchWindowAdvisor;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;

/**
 * A workbench window advisor is responsible for configuring the workbench window (size, 
 * title bar, toolbars).
 */
@SuppressWarnings("restriction")
public class RMCMainWorkbenchWindowAdvisor extends MainWorkbenchWindowAdvisor {
	
	/**
	 * Constructor of {@link RMCMainWorkbenchWindowAdvisor}.
	 */
	public RMCMainWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}
	
	/**
	 * Override to add actions on the window's menu and tool bars.
	 */
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		// The advisor is stored in the inherited mainActionBar field as well as returned, so any
		// code that reads that field sees the RMC advisor.
		mainActionBar = new RMCMainActionBarAdvisor(configurer);
		return mainActionBar;
	}
}
