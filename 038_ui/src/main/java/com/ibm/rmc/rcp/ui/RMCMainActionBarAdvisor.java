package com.ibm.rmc.rcp.ui;

import com.ibm.rmc.rcp.ui.actions.RMCUIActionFactory;

import org.eclipse.epf.rcp.ui.MainActionBarAdvisor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Action bar advisor for RMC: File &gt; Import and Export open the RMC wizard lists, and the clean
 * resources action joins the File menu after them.
 */
public class RMCMainActionBarAdvisor extends MainActionBarAdvisor {

	private IWorkbenchAction cleanResourcesAction;

	public RMCMainActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		super.makeActions(window);
		importAction = RMCUIActionFactory.UI_IMPORT.create(window);
		register(importAction);
		exportAction = RMCUIActionFactory.UI_EXPORT.create(window);
		register(exportAction);
		cleanResourcesAction = RMCUIActionFactory.UI_CleanResources.create(window);
		register(cleanResourcesAction);
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		super.fillMenuBar(menuBar);
		IMenuManager fileMenu = menuBar.findMenuUsingPath(IWorkbenchActionConstants.M_FILE);
		fileMenu.insertAfter(exportAction.getId(), cleanResourcesAction);
	}
}
