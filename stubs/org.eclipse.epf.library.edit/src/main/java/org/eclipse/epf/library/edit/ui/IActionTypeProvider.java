/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.ui;

/** A viewer that chooses the action of a drop by where it happens (it is given the location). */
public interface IActionTypeProvider {

	void setInputData(Object data);
}
