/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CopyCommand;

/** Records, while a process is copied, each original and its copy. */
public class CopyHelper extends CopyCommand.Helper {

	private static final long serialVersionUID = 1L;

	/** Original -> copy. */
	public Map<EObject, EObject> getObjectToCopyMap() {
		return this;
	}
}
