/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.command.ProcessElementDeleteCommand;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Deletes breakdown elements of a process in the process editor: the delete goes through the
 * editor's action manager (the editor saves the resources it changed).
 */
public class ProcessDeleteAction extends MethodElementDeleteAction {

	private IActionManager actionMgr;

	public ProcessDeleteAction() {
		super();
	}

	public ProcessDeleteAction(boolean confirm) {
		super(confirm);
	}

	public DeleteMethodElementCommand createMethodElementDeleteCommand() {
		Command cmd = RemoveCommand.create(domain, selection);
		return new ProcessElementDeleteCommand(cmd, selection, confirm);
	}

	public void setActiveWorkbenchPart(IWorkbenchPart part) {
		super.setActiveWorkbenchPart(part);
		actionMgr = part instanceof MethodElementEditor ? ((MethodElementEditor) part).getActionManager() : null;
	}

	protected void performDelete() {
		if (command == null || !command.canExecute() || !confirmDelete()) {
			return;
		}
		if (actionMgr != null) {
			actionMgr.execute((IResourceAwareCommand) command);
		} else {
			domain.getCommandStack().execute(command);
		}
		didDelete(selection);
		saveCurrentEditor();
	}

	/**
	 * Deletes the process elements at once (a delete command of its own, not undoable).
	 */
	public static void delete(Collection<?> elements) {
		if (elements == null || elements.isEmpty()) {
			return;
		}
		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(TngAdapterFactory.INSTANCE
				.getWBS_ComposedAdapterFactory(), new BasicCommandStack());
		List<Object> list = new ArrayList<Object>(elements);
		Command cmd = new ProcessElementDeleteCommand(RemoveCommand.create(domain, list), list, false);
		if (cmd.canExecute()) {
			cmd.execute();
		}
	}

	/**
	 * The selection without the elements that cannot be deleted or pasted to (those inherited
	 * from a base process).
	 */
	public static IStructuredSelection filterSelection(IStructuredSelection selection) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : selection.toList()) {
			if (!ProcessUtil.isInherited(o)) {
				list.add(o);
			}
		}
		return new StructuredSelection(list);
	}
}
