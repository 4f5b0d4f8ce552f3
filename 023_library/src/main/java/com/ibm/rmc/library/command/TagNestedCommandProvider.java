package com.ibm.rmc.library.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.command.INestedCommandProvider;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;

/**
 * Attaches tag upkeep to method element commands: a move operation gets a MoveTagCommand, an add
 * that copied elements gets a CopyTagCommand, and a deletion gets a DeleteTagCommand. It returns
 * null wherever there is no tag work to do.
 */
public class TagNestedCommandProvider implements INestedCommandProvider {

	public Command createNestedCommand(Command command) {
		// Only move operations get a nested command; any other command yields null.
		if (command instanceof MethodElementAddCommand.MoveOperation) {
			MethodElementAddCommand.MoveOperation moveOp = (MethodElementAddCommand.MoveOperation) command;
			ArrayList<MethodElement> movedMethodElements = new ArrayList<MethodElement>();
			// Affected objects that are not method elements are dropped; an empty result still
			// produces a MoveTagCommand.
			for (Object obj : moveOp.getAffectedObjects()) {
				if (obj instanceof MethodElement) {
					movedMethodElements.add((MethodElement) obj);
				}
			}
			return new MoveTagCommand(movedMethodElements,
					moveOp.getElementToOldPluginMap());
		}
		return null;
	}

	public Command createRelatedObjects(Collection<?> createdElements,
			Command createCommand) {
		// A copy command is built only when the add wraps an AddCommand in a traceable editing
		// domain, since that domain holds the copy-to-original map.
		if (createCommand instanceof MethodElementAddCommand) {
			ArrayList<MethodElement> createdMethodElements = new ArrayList<MethodElement>();
			for (Object e : createdElements) {
				if (e instanceof MethodElement) {
					createdMethodElements.add((MethodElement) e);
				}
			}
			if (!createdMethodElements.isEmpty()) {
				Command cmd = ((MethodElementAddCommand) createCommand)
						.getCommand();
				if (cmd instanceof AddCommand) {
					EditingDomain ed = ((AddCommand) cmd).getDomain();
					if (ed instanceof TraceableAdapterFactoryEditingDomain) {
						Map<?, ?> copyToOriginalMap = ((TraceableAdapterFactoryEditingDomain) ed)
								.getCopyToOriginalMap();
						// An empty map returns null, so no copy command is created.
						if (!copyToOriginalMap.isEmpty()) {
							return new CopyTagCommand(createdMethodElements,
									copyToOriginalMap);
						}
					}
				}
			}	
		}
		return null;
	}

	public Command removeRelatedObjects(Collection<?> deletedElements,
			Command deleteCommand) {
		ArrayList<MethodElement> deletedMethodElements = new ArrayList<MethodElement>();
		for (Object object : deletedElements) {
			if (object instanceof MethodElement) {
				deletedMethodElements.add((MethodElement) object);
			}
		}
		// Returns null when none of the deleted objects is a method element.
		return !deletedMethodElements.isEmpty() ? new DeleteTagCommand(
				deletedMethodElements) : null;
	}

}
