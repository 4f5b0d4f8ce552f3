/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.Collection;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Runs the changes of an editor as commands on one command stack (so they can be undone) and
 * keeps the resources they change.
 */
public interface IActionManager {

	/** Sets a feature to the value. */
	int SET = 1;

	/** Adds the value to a many-valued feature (at the index, or at the end with -1). */
	int ADD = 3;

	/** Removes the value from a many-valued feature. */
	int REMOVE = 4;

	/** Adds the values of a collection. */
	int ADD_MANY = 5;

	/** Removes the values of a collection. */
	int REMOVE_MANY = 6;

	/** Runs the action as a command; false if it could not run. */
	boolean doAction(int actionType, EObject object, EStructuralFeature feature, Object value, int index);

	/** Runs the command on the stack; false if it could not run. */
	boolean execute(IResourceAwareCommand command);

	/** The resources changed by the commands run so far. */
	Collection getModifiedResources();

	CommandStack getCommandStack();

	boolean isSaveNeeded();

	void saveIsDone();

	void undo();

	void redo();

	void dispose();
}
