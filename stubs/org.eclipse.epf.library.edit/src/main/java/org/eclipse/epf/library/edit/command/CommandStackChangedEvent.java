/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.EventObject;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;

/** A change of a command stack, naming the command and what was done with it. */
public class CommandStackChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int EXECUTED = 2;

	public static final int UNDO = 4;

	public static final int REDO = 6;

	private final Command command;

	private final int type;

	public CommandStackChangedEvent(CommandStack source, Command command, int type) {
		super(source);
		this.command = command;
		this.type = type;
	}

	public Command getCommand() {
		return command;
	}

	public int getType() {
		return type;
	}
}
