package com.ibm.rmc.rcp.ui.actions;

import org.eclipse.epf.rcp.ui.actions.UIActionFactory;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This class contains factory methods for creating actions 
 * that are registered with an <code>IWorkbenchWindow</code>.
 * <p>Each <code>IWorkbenchAction</code> includes a unique idenitifer and 
 * is intended for use with an <code>IActionBarConfigurer</code> 
 * (via an <code>ActionBarAdvisor</code>).
 * </p>
 * <p>Example: To create and use the Quit action:
 * <code>
 *     ...
 *     IWorkbenchAction quitAction = ActionFactory.QUIT.create(myWindow);
 *     actionBarConfig.registerGlobalAction(quitAction);
 *     ...
 *     MenuManager fileM = new MenuManager("&File");
 *     fileM.add(quitAction); // positions quit on File menu
 *     ...
 * </code>
 * </p>
 * <p>
 * This class is not intended to be extended by clients.
 * </p>
 */
@SuppressWarnings("restriction")
public class RMCUIActionFactory extends UIActionFactory {
	
	/**
	 * Constructor for RMCUIActionFactory.
	 * 
	 * @param actionId the action id
	 */
	public RMCUIActionFactory(String actionId) {
		// Passes the id on to UIActionFactory. The static factories below extend ActionFactory
		// directly and do not go through this constructor.
		super(actionId);
	}
	
	/**
	 * Overridden from UIActionFactory.
	 */	
	public IWorkbenchAction create(IWorkbenchWindow window) {
		return null;
	}
	
	/*
	 * 
	 * Create the following actions:
	 * UI_IMPORT			- The standard import wizards menu item
	 * UI_EXPORT			- The standard export wizards menu item
	 */	
	
	/**
	 * Creates an action which helps in importing resources into the 
	 * workspace.  
	 * <p>
	 * Create each action with the new action name.
	 * </p>
	 */
	public static final ActionFactory UI_IMPORT = new ActionFactory("import") { //$NON-NLS-1$
		public IWorkbenchAction create(IWorkbenchWindow window) {
			// A null window is rejected before any action is built.
			if (window == null) {
	            throw new IllegalArgumentException();
	        }
			/*
			 * Create the new action and return the action.
			 */
			IWorkbenchAction action = new RMCUIImportResourcesAction(window);
			// The action takes the factory id "import", so lookups by that id find the RMC import
			// action.
			action.setId(getId());
			return action;
		}
	};
	
	/**
	 * Creates an action which helps in exporting resources from the 
	 * workspace.  
	 * <p>
	 * Create each action with the new action name.
	 * </p>
	 */
	public static final ActionFactory UI_EXPORT = new ActionFactory("export") { //$NON-NLS-1$
		// A null window is rejected before any action is built.
		public IWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
	            throw new IllegalArgumentException();
	        }
			/*
			 * Create the new action and return the action.
			 */
			IWorkbenchAction action = new RMCUIExportResourcesAction(window);
			// The action takes the factory id "export", so lookups by that id find the RMC export
			// action.
			action.setId(getId());
			return action;
		}
	};
}
