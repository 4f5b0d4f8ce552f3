/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.MethodElement;

/**
 * The value of a to-one feature: the first realized value added that the realizer can show.
 */
public class ToOneFeatureValue extends FeatureValue {

	private Object value;

	public ToOneFeatureValue(MethodElement element, EStructuralFeature feature, ElementRealizer realizer) {
		super(element, feature, realizer);
	}

	public void add(MethodElement owner, Object v) {
		if (value != null || v == null) {
			return;
		}
		if (v instanceof MethodElement && realizer != null) {
			MethodElement e = realizer.realize((MethodElement) v);
			if (e == null || !realizer.canShowValue(e)) {
				return;
			}
			v = e;
		}
		value = v;
	}

	public Object getValue() {
		return value;
	}

	public int size() {
		return value == null ? 0 : 1;
	}
}
