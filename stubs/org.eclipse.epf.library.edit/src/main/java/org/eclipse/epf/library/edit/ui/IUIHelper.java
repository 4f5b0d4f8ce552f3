/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.ui;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs work for the user interface (in its thread, with a progress dialog). The authoring UI
 * registers one with {@link UserInteractionHelper#setUIHelper(IUIHelper)}; without it the work runs
 * in the calling thread with no progress shown.
 */
public interface IUIHelper {

	/** Runs the work in the UI thread (waiting for it); false if it failed. */
	boolean runInUI(Runnable runnable, String taskName);

	/** Runs the operation in the UI thread with a progress dialog; false if it failed or was cancelled. */
	boolean runInUI(IRunnableWithProgress operation, String taskName);

	/** Runs the operation with a progress dialog (the given one, when not null). */
	boolean runWithProgress(IRunnableWithProgress operation, Object progressDialog, boolean canCancel, String msg);
}
