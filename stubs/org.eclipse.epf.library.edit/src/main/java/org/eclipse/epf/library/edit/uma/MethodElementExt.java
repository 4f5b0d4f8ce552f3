/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.uma;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.epf.uma.MethodElement;

/**
 * What the edit layer keeps for a method element besides its model features: the values of its
 * extended (type definition) features, read from its properties, and an object cached for it. It
 * is attached to the element as an adapter (see TypeDefUtil#getExtendObject).
 */
public class MethodElementExt extends AdapterImpl {

	private final MethodElement element;

	private Object cachedObject;

	private final Map<Object, Object> extendedValues = new HashMap<Object, Object>();

	public MethodElementExt(MethodElement element) {
		this.element = element;
	}

	public MethodElement getElement() {
		return element;
	}

	public Object getCachedObject() {
		return cachedObject;
	}

	public void setCachedObject(Object cachedObject) {
		this.cachedObject = cachedObject;
	}

	/** Extended feature -> its value (loaded once from the element's properties). */
	public Map<Object, Object> getExtendedValues() {
		return extendedValues;
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == MethodElementExt.class;
	}
}
