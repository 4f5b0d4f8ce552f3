/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.util.ExtendedReference;

/** Adds elements to, or removes them from, an added (extended) reference of an element. */
public class ChangeReferenceCommand extends AbstractCommand implements IResourceAwareCommand {

	private final MethodElement element;

	private final List<?> items;

	private final ExtendedReference reference;

	private final boolean remove;

	private List<Object> oldValue;

	public ChangeReferenceCommand(MethodElement element, List<?> items, ExtendedReference reference, boolean remove) {
		this.element = element;
		this.items = items;
		this.reference = reference;
		this.remove = remove;
	}

	@Override
	protected boolean prepare() {
		return element != null && reference != null && items != null && !items.isEmpty();
	}

	private List<Object> currentValue() {
		Object v = TypeDefUtil.getInstance().eGet(element, reference.getReference());
		return v instanceof Collection ? new ArrayList<Object>((Collection<?>) v) : new ArrayList<Object>();
	}

	public void execute() {
		oldValue = currentValue();
		List<Object> value = new ArrayList<Object>(oldValue);
		if (remove) {
			value.removeAll(items);
		} else {
			for (Object o : items) {
				if (!value.contains(o)) {
					value.add(o);
				}
			}
		}
		TypeDefUtil.getInstance().eSet(element, reference.getReference(), value);
	}

	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		TypeDefUtil.getInstance().eSet(element, reference.getReference(), oldValue);
	}

	@Override
	public Collection<?> getAffectedObjects() {
		return Collections.singletonList(element);
	}

	public Collection getModifiedResources() {
		List<Object> list = new ArrayList<Object>();
		if (element.eResource() != null) {
			list.add(element.eResource());
		}
		return list;
	}
}
