/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.util.ExtendedAttribute;

/**
 * The action manager: commands on a command stack of its own editing domain. A command executed,
 * undone or redone on that stack (Edit > Undo / Redo) changes the files of its command: they need a
 * save. The stack's listeners are told what was done ({@link CommandStackChangedEvent}).
 */
public class ActionManager implements IActionManager {

	protected EditingDomain editingDomain;

	private final Set<Resource> modifiedResources = new LinkedHashSet<Resource>();

	/** The resource each command of doAction changed. */
	private final Map<Command, Collection<?>> actionResources = new HashMap<Command, Collection<?>>();

	private boolean saveNeeded;

	public ActionManager() {
		editingDomain = new AdapterFactoryEditingDomain(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory(), new BasicCommandStack() {
			private int done;

			public void execute(Command command) {
				done = CommandStackChangedEvent.EXECUTED;
				super.execute(command);
				if (commandList.contains(command)) {
					changed(command);
				}
			}

			public void undo() {
				Command c = getUndoCommand();
				done = CommandStackChangedEvent.UNDO;
				super.undo();
				changed(c);
			}

			public void redo() {
				Command c = getRedoCommand();
				done = CommandStackChangedEvent.REDO;
				super.redo();
				changed(c);
			}

			protected void notifyListeners() {
				for (CommandStackListener l : listeners) {
					l.commandStackChanged(new CommandStackChangedEvent(this, mostRecentCommand, done));
				}
			}
		});
	}

	/** Takes the resources the command changed and marks that a save is needed. */
	private void changed(Command command) {
		if (command == null) {
			return;
		}
		Collection<?> c = command instanceof IResourceAwareCommand ? ((IResourceAwareCommand) command)
				.getModifiedResources() : actionResources.get(command);
		if (c != null) {
			for (Object o : c) {
				if (o instanceof Resource) {
					modifiedResources.add((Resource) o);
				}
			}
		}
		saveNeeded = true;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public CommandStack getCommandStack() {
		return editingDomain.getCommandStack();
	}

	public boolean doAction(int actionType, EObject object, EStructuralFeature feature, Object value, int index) {
		Command cmd;
		switch (actionType) {
		case SET:
			ExtendedAttribute att = TypeDefUtil.getInstance().getAssociatedExtendedAttribute(feature);
			if (att != null && object instanceof ContentDescription) {
				// an attribute that a user-defined type adds is kept as a property of the description
				PropUtil.getPropUtil(this).setExtendedAttribute((ContentDescription) object, att, (String) value);
				return true;
			}
			cmd = SetCommand.create(editingDomain, object, feature, value);
			break;
		case ADD:
			cmd = index < 0 ? AddCommand.create(editingDomain, object, feature, value) : AddCommand.create(
					editingDomain, object, feature, value, index);
			break;
		case ADD_MANY:
			cmd = index < 0 ? AddCommand.create(editingDomain, object, feature, (Collection<?>) value) : AddCommand
					.create(editingDomain, object, feature, (Collection<?>) value, index);
			break;
		case REMOVE:
			cmd = RemoveCommand.create(editingDomain, object, feature, value);
			break;
		case REMOVE_MANY:
			cmd = RemoveCommand.create(editingDomain, object, feature, (Collection<?>) value);
			break;
		default:
			return false;
		}
		if (!cmd.canExecute()) {
			return false;
		}
		getCommandStack().execute(cmd);
		if (object.eResource() != null) {
			actionResources.put(cmd, Collections.singletonList(object.eResource()));
		}
		changed(cmd);
		return true;
	}

	public boolean execute(IResourceAwareCommand command) {
		if (!command.canExecute()) {
			return false;
		}
		getCommandStack().execute(command);
		changed(command);
		return true;
	}

	public Collection getModifiedResources() {
		return new ArrayList<Resource>(modifiedResources);
	}

	public boolean isSaveNeeded() {
		// also after a command executed on the stack directly (a drop on an editor's tree)
		return saveNeeded || ((BasicCommandStack) getCommandStack()).isSaveNeeded();
	}

	public void saveIsDone() {
		saveNeeded = false;
		modifiedResources.clear();
		if (getCommandStack() instanceof BasicCommandStack) {
			((BasicCommandStack) getCommandStack()).saveIsDone();
		}
	}

	public void undo() {
		if (getCommandStack().canUndo()) {
			getCommandStack().undo();
		}
	}

	public void redo() {
		if (getCommandStack().canRedo()) {
			getCommandStack().redo();
		}
	}

	public void dispose() {
		getCommandStack().flush();
		modifiedResources.clear();
		actionResources.clear();
	}
}
