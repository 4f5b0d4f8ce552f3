/*
 * Holds three action factories for the import, export and clean-resources commands. Each factory
 * rejects a null window with IllegalArgumentException, builds its action for that window and sets
 * the factory's id on it. The class's own create builds nothing.
 */
package com.ibm.rmc.rcp.ui.actions;

import org.eclipse.epf.rcp.ui.actions.UIActionFactory;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * RMCUIActionFactory is intended to control any global actions.
 */

public class RMCUIActionFactory extends UIActionFactory {

	/**
	 * Create ActionFactory with global action.
	 * 
	 * @param actionId action ID
	 */
	public RMCUIActionFactory(String actionId) {
		super(actionId);
	}

	/**
	 * Always returns null, so an instance made through the constructor produces no action.
	 */
	public IWorkbenchAction create(IWorkbenchWindow window) {
		return null;
	}

	/**
	 * The id passed here becomes the action's id through getId, so any lookup of the action must
	 * use the same string.
	 */
	public static final ActionFactory UI_IMPORT = new ActionFactory(
			"import") { //$NON-NLS-1$
		public IWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null)
				throw new IllegalArgumentException();
			IWorkbenchAction action = new RMCUIImportResourcesAction(window);
			action.setId(getId());
			return action;

		}
	};
	
	public static final ActionFactory UI_EXPORT = new ActionFactory(
			"export") { //$NON-NLS-1$
		public IWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null)
				throw new IllegalArgumentException();
			IWorkbenchAction action = new RMCUIExportResourcesAction(window);
			action.setId(getId());
			return action;

		}
	};
	
	/**
	 * The id string is set on each CleanResouces action exactly as spelled here, so code that
	 * finds the action by id must use this spelling.
	 */
	public static final ActionFactory UI_CleanResources = new ActionFactory("clearnResouces") { //$NON-NLS-1$
		public IWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null)
				throw new IllegalArgumentException();
			IWorkbenchAction action = new CleanResouces(window);
			action.setId(getId());
			return action;
		}
	};	

}
