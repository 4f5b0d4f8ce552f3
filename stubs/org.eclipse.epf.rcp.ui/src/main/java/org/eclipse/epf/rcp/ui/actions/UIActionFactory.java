/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui.actions;

import org.eclipse.ui.actions.ActionFactory;

/**
 * Base of the application's global action factories.
 */
public abstract class UIActionFactory extends ActionFactory {

	protected UIActionFactory(String actionId) {
		super(actionId);
	}
}
