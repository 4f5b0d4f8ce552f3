/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.MethodElement;

/**
 * The value of a feature of an element in a configuration, collected from the element and its
 * contributors and bases (each add gives the values one of them holds).
 */
public abstract class FeatureValue {

	protected final MethodElement element;
	protected final EStructuralFeature feature;
	protected final ElementRealizer realizer;

	protected FeatureValue(MethodElement element, EStructuralFeature feature, ElementRealizer realizer) {
		this.element = element;
		this.feature = feature;
		this.realizer = realizer;
	}

	public MethodElement getElement() {
		return element;
	}

	public EStructuralFeature getFeature() {
		return feature;
	}

	public ElementRealizer getRealizer() {
		return realizer;
	}

	/** Adds the value that owner (the element or one of its variability relatives) holds. */
	public abstract void add(MethodElement owner, Object value);

	/** The collected value. */
	public abstract Object getValue();

	public abstract int size();
}
