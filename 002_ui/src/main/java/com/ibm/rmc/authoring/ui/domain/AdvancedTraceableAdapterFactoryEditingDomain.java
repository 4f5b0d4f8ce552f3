package com.ibm.rmc.authoring.ui.domain;

import com.ibm.rmc.authoring.ui.commands.MethodElementAdvancedAddCommand;
import com.ibm.rmc.authoring.ui.commands.MethodElementAdvancedCreateCopyCommand;
import com.ibm.rmc.authoring.ui.commands.MethodElementAdvancedInitializeCopyCommand;
import com.ibm.rmc.authoring.ui.wizards.MethodPluginFieldData;

import java.util.Iterator;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.command.CreateCopyCommand;
import org.eclipse.emf.edit.command.InitializeCopyCommand;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;

public class AdvancedTraceableAdapterFactoryEditingDomain extends
		TraceableAdapterFactoryEditingDomain {

	private boolean isAddCommandAutoSave = true;

	private MethodPluginFieldData fieldData;

	public AdvancedTraceableAdapterFactoryEditingDomain(
			AdapterFactory adapterFactory) {
		// Each domain gets its own fresh command stack, so its undo history is separate from other
		// domains.
		super(adapterFactory, new BasicCommandStack());
	}

	public Command createCommand(Class commandClass,
			CommandParameter commandParameter) {
		// The check is on exact class identity, so subclasses of these command classes fall
		// through to the superclass.
		if (commandClass == CreateCopyCommand.class) {
			return new MethodElementAdvancedCreateCopyCommand(this,
					commandParameter.getEOwner(), (CopyCommand.Helper) commandParameter
							.getValue());
		} else if (commandClass == InitializeCopyCommand.class) {
			return new MethodElementAdvancedInitializeCopyCommand(this,
					commandParameter.getEOwner(), (CopyCommand.Helper) commandParameter
							.getValue());
		} else if (commandClass == AddCommand.class) {
			// The superclass builds the add command first, so its item providers still choose the
			// command shape that is then rewritten.
			Command addCmd = super.createCommand(commandClass,
					commandParameter);
			return fixMethodElementAddCommand(addCmd);
		}

		return super.createCommand(commandClass, commandParameter);
	}

	protected Command fixMethodElementAddCommand(Command addCommand) {
		Command newAddCmd;
		if (addCommand instanceof CompoundCommand) {
			// A new compound is built rather than the original being edited in place; children are
			// appended in their original order.
			CompoundCommand compoundCmd = new CompoundCommand(
					Integer.MAX_VALUE);
			for (Iterator iter = ((CompoundCommand) addCommand)
					.getCommandList().iterator(); iter.hasNext();) {
				Command subCmd = (Command) iter.next();
				// By default a child is kept unchanged; only direct MethodElementAddCommand
				// children are replaced, and nested compounds are not searched.
				newAddCmd = subCmd;
				if (subCmd instanceof MethodElementAddCommand) {
					// The advanced command wraps the inner command taken from the
					// MethodElementAddCommand, not the MethodElementAddCommand itself, and takes
					// the current auto-save flag.
					newAddCmd = new MethodElementAdvancedAddCommand(
							((MethodElementAddCommand) subCmd).getCommand());
					((MethodElementAdvancedAddCommand) newAddCmd)
							.setAutoSaveModifiedResources(isAddCommandAutoSave());
				}

				compoundCmd.append(newAddCmd);
			}
			newAddCmd = compoundCmd;
		} else if (addCommand instanceof ItemProviderAdapter.ResultAndAffectedObjectsWrappingCommand) {
			// When the inner command is replaced, the returned command is the advanced add command
			// alone and the outer wrapper is dropped.
			Command cmd = ((CommandWrapper) addCommand).getCommand();
			if (cmd instanceof MethodElementAddCommand) {
				newAddCmd = new MethodElementAdvancedAddCommand(
						((MethodElementAddCommand) cmd).getCommand());
				((MethodElementAdvancedAddCommand) newAddCmd)
						.setAutoSaveModifiedResources(isAddCommandAutoSave());
			} else {
				newAddCmd = addCommand;
			}
		} else if (addCommand instanceof MethodElementAddCommand) {
			newAddCmd = new MethodElementAdvancedAddCommand(
					((MethodElementAddCommand) addCommand).getCommand());
			((MethodElementAdvancedAddCommand) newAddCmd)
					.setAutoSaveModifiedResources(isAddCommandAutoSave());
		} else {
			// Commands of any other shape are returned as built by the superclass.
			newAddCmd = addCommand;
		}

		return newAddCmd;
	}

	public MethodPluginFieldData getFieldData() {
		return fieldData;
	}

	public void setFieldData(MethodPluginFieldData fieldData) {
		this.fieldData = fieldData;
	}

	public boolean isAddCommandAutoSave() {
		return isAddCommandAutoSave;
	}

	public void setAddCommandAutoSave(boolean isAddCommandAutoSave) {
		this.isAddCommandAutoSave = isAddCommandAutoSave;
	}

}
