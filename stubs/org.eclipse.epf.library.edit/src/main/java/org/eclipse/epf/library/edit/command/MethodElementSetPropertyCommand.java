/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;

/** Sets a named property of a method element (undo restores the old value or removes it). */
public class MethodElementSetPropertyCommand extends AbstractCommand implements IResourceAwareCommand {

	private final MethodElement element;

	private final String key;

	private final String value;

	private String oldValue;

	private boolean existed;

	public MethodElementSetPropertyCommand(MethodElement element, String key, String value) {
		this.element = element;
		this.key = key;
		this.value = value;
	}

	@Override
	protected boolean prepare() {
		return element != null && key != null;
	}

	public void execute() {
		MethodElementProperty prop = MethodElementPropertyHelper.getProperty(element, key);
		existed = prop != null;
		oldValue = existed ? prop.getValue() : null;
		MethodElementPropertyHelper.setProperty(element, key, value);
	}

	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		if (existed) {
			MethodElementPropertyHelper.setProperty(element, key, oldValue);
		} else {
			MethodElementPropertyHelper.removeProperty(element, key);
		}
	}

	@Override
	public Collection<?> getAffectedObjects() {
		return Collections.singletonList(element);
	}

	public Collection getModifiedResources() {
		Collection c = new ArrayList();
		if (element.eResource() != null) {
			c.add(element.eResource());
		}
		return c;
	}
}
