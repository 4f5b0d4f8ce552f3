/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;

/**
 * Adds work to commands of the edit layer (registered on the extension point
 * org.eclipse.epf.library.edit.nestedCommandProviders): a command run after a command, after
 * elements are created (copied, dropped) and after elements are deleted. Each may return null.
 */
public interface INestedCommandProvider {

	Command createNestedCommand(Command command);

	Command createRelatedObjects(Collection<?> createdElements, Command createCommand);

	Command removeRelatedObjects(Collection<?> deletedElements, Command deleteCommand);
}
