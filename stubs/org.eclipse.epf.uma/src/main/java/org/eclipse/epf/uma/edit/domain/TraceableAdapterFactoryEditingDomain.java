/*
 * Stand-in for the framework's method model edit support, written from this project's callers.
 */
package org.eclipse.epf.uma.edit.domain;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.command.CreateCopyCommand;
import org.eclipse.emf.edit.command.InitializeCopyCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.uma.edit.command.MethodElementCreateCopyCommand;
import org.eclipse.epf.uma.edit.command.MethodElementInitializeCopyCommand;

/**
 * An editing domain that remembers, for each copy its copy commands made, the object it was
 * copied from; and for the objects put on the clipboard, their originals.
 */
public class TraceableAdapterFactoryEditingDomain extends AdapterFactoryEditingDomain {

	private final Map<Object, Object> copyToOriginalMap = new HashMap<Object, Object>();

	private final Map<Object, Object> clipboardToOriginalMap = new HashMap<Object, Object>();

	private final Map<Object, Object> originalToClipboardMap = new HashMap<Object, Object>();

	public TraceableAdapterFactoryEditingDomain(AdapterFactory adapterFactory, CommandStack commandStack,
			ResourceSet resourceSet) {
		super(adapterFactory, commandStack, resourceSet);
	}

	public TraceableAdapterFactoryEditingDomain(AdapterFactory adapterFactory, CommandStack commandStack) {
		super(adapterFactory, commandStack);
	}

	@Override
	public Command createCommand(Class<? extends Command> commandClass, CommandParameter commandParameter) {
		if (commandClass == CreateCopyCommand.class) {
			return new MethodElementCreateCopyCommand(this, commandParameter.getEOwner(),
					(CopyCommand.Helper) commandParameter.getValue());
		}
		if (commandClass == InitializeCopyCommand.class) {
			return new MethodElementInitializeCopyCommand(this, commandParameter.getEOwner(),
					(CopyCommand.Helper) commandParameter.getValue());
		}
		return super.createCommand(commandClass, commandParameter);
	}

	/** Copy to original, for every copy made since the last resetCopyMaps. */
	public Map<Object, Object> getCopyToOriginalMap() {
		return copyToOriginalMap;
	}

	/** Clipboard object (or object contained in it) to the original it is a copy of. */
	public Map<Object, Object> getClipboardToOriginalMap() {
		return clipboardToOriginalMap;
	}

	/** The reverse of getClipboardToOriginalMap. */
	public Map<Object, Object> getOriginalToClipboardMap() {
		return originalToClipboardMap;
	}

	public void resetCopyMaps() {
		copyToOriginalMap.clear();
		clipboardToOriginalMap.clear();
		originalToClipboardMap.clear();
	}

	/**
	 * Puts the objects on the clipboard and records the originals of those that are copies.
	 */
	@Override
	public void setClipboard(Collection<Object> clipboard) {
		super.setClipboard(clipboard);
		clipboardToOriginalMap.clear();
		originalToClipboardMap.clear();
		if (clipboard == null) {
			return;
		}
		for (Object o : clipboard) {
			record(o);
			if (o instanceof EObject) {
				for (Iterator<EObject> it = ((EObject) o).eAllContents(); it.hasNext();) {
					record(it.next());
				}
			}
		}
	}

	private void record(Object copy) {
		Object original = copyToOriginalMap.get(copy);
		if (original != null) {
			clipboardToOriginalMap.put(copy, original);
			originalToClipboardMap.put(original, copy);
		}
	}
}
