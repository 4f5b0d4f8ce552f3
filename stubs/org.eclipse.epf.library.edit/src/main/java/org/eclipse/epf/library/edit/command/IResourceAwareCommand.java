/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;

/** A command that knows the resources it changes (so that they can be checked and saved). */
public interface IResourceAwareCommand extends Command {

	Collection getModifiedResources();
}
