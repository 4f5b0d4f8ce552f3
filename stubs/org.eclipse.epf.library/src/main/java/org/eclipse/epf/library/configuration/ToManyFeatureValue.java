/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.MethodElement;

/**
 * The value of a to-many feature: the realized elements of the values added, each once, in the
 * order they came, those the realizer cannot show left out.
 */
public class ToManyFeatureValue extends FeatureValue {

	private final List<Object> values = new ArrayList<Object>();

	public ToManyFeatureValue(MethodElement element, EStructuralFeature feature, ElementRealizer realizer) {
		super(element, feature, realizer);
	}

	public void add(MethodElement owner, Object value) {
		if (value instanceof Collection<?>) {
			for (Object v : (Collection<?>) value) {
				addOne(v);
			}
		} else if (value != null) {
			addOne(value);
		}
	}

	private void addOne(Object v) {
		if (v instanceof MethodElement && realizer != null) {
			MethodElement e = realizer.realize((MethodElement) v);
			if (e == null || !realizer.canShowValue(e)) {
				return;
			}
			v = e;
		}
		if (v != null && !values.contains(v)) {
			values.add(v);
		}
	}

	public Object getValue() {
		return values;
	}

	public int size() {
		return values.size();
	}
}
