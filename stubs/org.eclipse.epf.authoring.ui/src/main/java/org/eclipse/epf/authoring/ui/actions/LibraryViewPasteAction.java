/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.ui.action.PasteAction;
import org.eclipse.epf.library.edit.command.ResourceAwarePasteFromClipboardCommand;

/**
 * Pastes the editing domain's clipboard into the selected element (the add commands of the
 * library's item providers save what they add).
 */
public class LibraryViewPasteAction extends PasteAction {

	public LibraryViewPasteAction() {
		super();
	}

	public Command createCommand(Collection<?> selection) {
		if (selection.size() != 1 || domain == null) {
			return UnexecutableCommand.INSTANCE;
		}
		return new ResourceAwarePasteFromClipboardCommand(domain, selection.iterator().next(), null,
				CommandParameter.NO_INDEX);
	}

	public void run() {
		performPaste();
	}

	protected void performPaste() {
		if (command != null && command.canExecute()) {
			domain.getCommandStack().execute(command);
		}
	}
}
