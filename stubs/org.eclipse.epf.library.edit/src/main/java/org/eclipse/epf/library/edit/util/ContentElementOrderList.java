/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;

/**
 * The values of a many-valued feature of an element in the order the user gave them (kept as
 * GUIDs in the element's property "order_" + feature name); values without a place follow in
 * model order. With {@link #CONTENT_ELEMENTS__FOR_ELEMENT_AND_PARENTS}, the values the element's
 * bases give are listed too.
 */
public class ContentElementOrderList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public static final int CONTENT_ELEMENTS__FOR_ELEMENT_ONLY = 1;

	public static final int CONTENT_ELEMENTS__FOR_ELEMENT_AND_PARENTS = 2;

	protected VariabilityElement element;

	protected int scope;

	protected EStructuralFeature feature;

	public ContentElementOrderList(VariabilityElement e, int scope, EStructuralFeature feature) {
		this.element = e;
		this.scope = scope;
		this.feature = feature;
		List<Object> values = new ArrayList<Object>();
		addValues(e, values);
		if (scope == CONTENT_ELEMENTS__FOR_ELEMENT_AND_PARENTS) {
			int guard = 0;
			for (VariabilityElement base = e.getVariabilityBasedOnElement(); base != null && guard++ < 100; base = base
					.getVariabilityBasedOnElement()) {
				addValues(base, values);
			}
		}
		for (String guid : TngUtil.convertStringsToList(MethodElementPropUtil.getMethodElementPropUtil()
				.getStringValue(e, getPropertyName()))) {
			for (Object v : values) {
				if (v instanceof MethodElement && guid.equals(((MethodElement) v).getGuid()) && !contains(v)) {
					add(v);
				}
			}
		}
		for (Object v : values) {
			if (!contains(v)) {
				add(v);
			}
		}
	}

	private void addValues(VariabilityElement e, List<Object> values) {
		if (e.eClass().getEAllStructuralFeatures().contains(feature)) {
			Object v = e.eGet(feature);
			if (v instanceof List) {
				for (Object o : (List<?>) v) {
					if (!values.contains(o)) {
						values.add(o);
					}
				}
			}
		}
	}

	protected String getPropertyName() {
		return "order_" + feature.getName(); //$NON-NLS-1$
	}

	/** Moves a value from one place to another. */
	public void move(int newPosition, Object value) {
		if (remove(value)) {
			add(Math.min(Math.max(newPosition, 0), size()), value);
		}
	}

	/** Keeps the order in the element. */
	public void apply() {
		List<String> guids = new ArrayList<String>();
		for (Object o : this) {
			if (o instanceof MethodElement) {
				guids.add(((MethodElement) o).getGuid());
			}
		}
		MethodElementPropUtil.getMethodElementPropUtil().setStringValue(element, getPropertyName(),
				TngUtil.convertListToString(guids));
	}
}
