/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;

/**
 * Links method elements to a descriptor through a feature (e.g. guidance of an activity, the
 * task of a task descriptor); undo removes the links it made.
 */
public class LinkMethodElementCommand extends AddMethodElementCommand {

	/**
	 * Adds each listed element that is absent and of the feature's type to a many-valued feature,
	 * or sets a single-valued feature to the first element; undo removes or restores only what
	 * execute changed.
	 */
	private final MethodElement owner;

	private final EReference feature;

	private final List<MethodElement> elements;

	private final List<Object> added = new ArrayList<Object>();

	private Object oldValue;

	public LinkMethodElementCommand(MethodElement owner, EReference feature, List<MethodElement> elements) {
		super(TngUtil.getOwningProcess(owner));
		this.owner = owner;
		this.feature = feature;
		this.elements = elements;
	}

	@Override
	protected boolean prepare() {
		return owner != null && feature != null && elements != null && !elements.isEmpty()
				&& owner.eClass().getEAllReferences().contains(feature)
				&& (process != null || !(owner instanceof Descriptor));
	}

	public void execute() {
		added.clear();
		if (feature.isMany()) {
			List list = (List) owner.eGet(feature);
			for (MethodElement e : elements) {
				if (!list.contains(e) && feature.getEReferenceType().isInstance(e)) {
					list.add(e);
					added.add(e);
				}
			}
		} else {
			oldValue = owner.eGet(feature);
			owner.eSet(feature, elements.get(0));
			added.add(elements.get(0));
		}
	}

	@Override
	public void undo() {
		if (feature.isMany()) {
			((List) owner.eGet(feature)).removeAll(added);
		} else {
			owner.eSet(feature, oldValue);
		}
		added.clear();
	}

	@Override
	public Collection<?> getAffectedObjects() {
		List<Object> list = new ArrayList<Object>();
		list.add(owner);
		return list;
	}

	@Override
	public Collection getModifiedResources() {
		Collection c = super.getModifiedResources();
		if (owner.eResource() != null && !c.contains(owner.eResource())) {
			c.add(owner.eResource());
		}
		return c;
	}
}
