package com.ibm.rmc.estimation.ui.commands;

import org.eclipse.epf.library.edit.command.ActionManager;

/**
 * The action manager for the estimation management.
 */
public class EstimationActionManager extends ActionManager {
	/**
	 * Adds nothing to ActionManager; it only gives estimation its own manager type.
	 */
	public EstimationActionManager() {
		super();
	}
}
