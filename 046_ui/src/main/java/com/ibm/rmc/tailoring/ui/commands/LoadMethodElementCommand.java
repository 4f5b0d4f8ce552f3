/*
 * A resource-aware command whose execute, undo and redo change nothing and which can always
 * execute. Its role is to report which resources need saving: the default configuration of the
 * current tailoring process's linked process, and the linked plugin of that configuration's
 * session.
 */
package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.uma.MethodConfiguration;

public class LoadMethodElementCommand extends AbstractCommand implements
		IResourceAwareCommand {

	private Collection modifiedResources;

	public LoadMethodElementCommand() {
		super();
	}

	/**
	 * Constructor with label.
	 */
	public LoadMethodElementCommand(String label) {
		super(label);
	}

	/**
	 * Constructor with label and description.
	 */
	public LoadMethodElementCommand(String label, String description) {
		super(label, description);
	}

	// Update the status of all affected resource for saving
	public Collection getModifiedResources() {
		// Computed on the first call and cached, so later changes to the current tailoring process
		// are not picked up. A null configuration gives an empty list, and a missing session adds
		// only the configuration's resource.
		if (modifiedResources == null) {
			modifiedResources = new ArrayList();
			MethodConfiguration config = ITailoringService.INSTANCE
					.getCurrentTailoringProcess().getLinkedProcess()
					.getDefaultContext();
			if (config != null) {
				modifiedResources.add(config.eResource());
				TailoringSession session = ITailoringService.INSTANCE
						.getSession(config);
				if (session != null) {
					Resource pluginRes = session.getLinkedPlugin().eResource();
					modifiedResources.add(pluginRes);
				}
			}
		}
		return modifiedResources;
	}

	public void execute() {
		doExecute();
	}

	/**
	 * execute and undo delegate to these empty hooks, so overriding them gives the command an
	 * effect; redo does nothing.
	 */
	public void doExecute() {

	}

	public void redo() {
	}

	public void undo() {
		doUndo();
	}

	protected void doUndo() {

	}

	public boolean canExecute() {
		return true;
	}

	protected boolean prepare() {
		return true;
	}

}
