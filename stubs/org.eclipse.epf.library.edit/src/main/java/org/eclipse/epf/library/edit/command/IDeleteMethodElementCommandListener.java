/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodElement;

/**
 * Takes part in deleting method elements (registered on the extension point
 * org.eclipse.epf.library.edit.deleteCommandListeners): it adds content to delete with an element
 * and may remove the objects that reference a deleted element instead of their references.
 */
public interface IDeleteMethodElementCommandListener {

	/** The class of the delete commands this listener follows. */
	Class getCommandType();

	void preExecute(Command command);

	void notifyExecuted(Command command);

	void preUndo(Command command);

	void postUndo(Command command);

	/** Adds to the collection what must be deleted with the element. */
	void collectObjectsToDeleteContent(Collection collectedObjects, MethodElement element);

	/**
	 * Adds the referencer to the objects to remove if it must go with the deleted element; true
	 * if the listener handled the references.
	 */
	boolean collectObjectsToRemove(Collection objectsToRemove, EObject elementToDelete, EObject referencer,
			Collection references);
}
