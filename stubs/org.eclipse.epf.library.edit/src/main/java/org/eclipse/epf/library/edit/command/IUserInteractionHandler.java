/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.library.edit.util.IMessenger;

/**
 * Asks the user (registered on the extension point
 * org.eclipse.epf.library.edit.userInteractionHandler; without one, nothing is asked: the inputs
 * keep their values and the first option is taken).
 */
public interface IUserInteractionHandler {

	int ACTION_OK = 0;

	int ACTION_CANCEL = 1;

	int ACTION_YES = 4;

	int ACTION_NO = 5;

	/** Asks for the inputs; false if the user cancelled. */
	boolean requestInput(String title, String message, List<UserInput> userInputs);

	/** Lets the user choose one of the actions; returns the one chosen. */
	int selectOne(int[] actions, String title, String message, IStatus status);

	/** Shows messages. */
	IMessenger getMessenger();

	/** What the UI shows its dialogs on (a shell), or null. */
	Object getUIContext();
}
