/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.util.ExtensionManager;

/** Runs, undoes and disposes the commands that the nested command providers add to a command. */
public class NestedCommandExcecutor {

	protected Command command;

	protected List<Command> nestedCommands;

	public NestedCommandExcecutor(Command command) {
		this.command = command;
	}

	/** Asks each provider for a command to run after the command, and runs it. */
	public void executeNestedCommands() {
		nestedCommands = new ArrayList<Command>();
		for (INestedCommandProvider provider : ExtensionManager.getNestedCommandProviders()) {
			try {
				Command cmd = provider.createNestedCommand(command);
				if (cmd != null && cmd.canExecute()) {
					cmd.execute();
					nestedCommands.add(cmd);
				}
			} catch (Exception e) {
				LibraryEditPlugin.INSTANCE.log(e);
			}
		}
	}

	public void undoNestedCommands() {
		if (nestedCommands == null) {
			return;
		}
		for (int i = nestedCommands.size() - 1; i >= 0; i--) {
			Command cmd = nestedCommands.get(i);
			try {
				if (cmd.canUndo()) {
					cmd.undo();
				}
			} catch (Exception e) {
				LibraryEditPlugin.INSTANCE.log(e);
			}
		}
	}

	public List<Command> getNestedCommands() {
		return nestedCommands == null ? new ArrayList<Command>() : nestedCommands;
	}

	public void dispose() {
		if (nestedCommands != null) {
			for (Command c : nestedCommands) {
				c.dispose();
			}
			nestedCommands = null;
		}
	}
}
