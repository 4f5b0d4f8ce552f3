/*
 * Stand-in for the framework's publishing UI preferences (org.eclipse.epf.publishing.ui.preferences), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.preferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.edit.command.IDeleteMethodElementCommandListener;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

/**
 * Forgets the publishing preferences of the configurations a delete command deleted (registered
 * on org.eclipse.epf.library.edit.deleteCommandListeners).
 */
public class DeleteConfigCommandListener implements IDeleteMethodElementCommandListener {

	public Class getCommandType() {
		return DeleteMethodElementCommand.class;
	}

	public void preExecute(Command command) {
	}

	/** Removes the publishing preferences of each configuration the command deleted. */
	public void notifyExecuted(Command command) {
		List<Object> deleted = new ArrayList<Object>();
		if (command instanceof DeleteMethodElementCommand) {
			deleted.addAll(((DeleteMethodElementCommand) command).getElementsToRemoveReferences());
		}
		Collection<?> affected = command.getAffectedObjects();
		if (affected != null) {
			deleted.addAll(affected);
		}
		for (Object o : deleted) {
			if (o instanceof MethodConfiguration && ((MethodConfiguration) o).eContainer() == null) {
				removePublishPreferences(((MethodConfiguration) o).getGuid());
			}
		}
		PublishingUIPreferences.saveAllPreferences();
	}

	public void preUndo(Command command) {
	}

	public void postUndo(Command command) {
	}

	public void collectObjectsToDeleteContent(Collection collectedObjects, MethodElement element) {
	}

	public boolean collectObjectsToRemove(Collection objectsToRemove, EObject elementToDelete, EObject referencer,
			Collection references) {
		return false;
	}

	/** Removes the publishing preferences stored for the configuration. */
	protected void removePublishPreferences(String configId) {
		if (configId != null) {
			PublishingUIPreferences.removeConfigPrefs(configId);
		}
	}
}
