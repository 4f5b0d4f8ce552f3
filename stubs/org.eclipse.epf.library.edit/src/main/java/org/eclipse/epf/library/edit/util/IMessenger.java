/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import org.eclipse.core.runtime.IStatus;

/** Shows messages to the user. */
public interface IMessenger {

	void showError(String title, String message);

	void showError(String title, String message, IStatus status);

	void showWarning(String title, String message);

	void showInfo(String title, String message);
}
