/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The realizer used unless a factory gives another (see ElementRealizer).
 */
public class DefaultElementRealizer extends ElementRealizer {

	public static final String TYPE = "DefaultElementRealizer"; //$NON-NLS-1$

	public DefaultElementRealizer(MethodConfiguration config) {
		super(config);
	}

	public DefaultElementRealizer(MethodConfiguration config, boolean resolveContributor, boolean resolveReplacer) {
		super(config, resolveContributor, resolveReplacer);
	}

	/**
	 * The realizer that the factory contributed for "DefaultElementRealizer" makes, or a plain
	 * one.
	 */
	public static ElementRealizer newElementRealizer(MethodConfiguration config) {
		ElementRealizer r = createRealizer(config, TYPE);
		return r != null ? r : new DefaultElementRealizer(config);
	}

	/** As newElementRealizer(config), with the contributor and replacer resolution given. */
	public static ElementRealizer newElementRealizer(MethodConfiguration config, boolean resolveContributor,
			boolean resolveReplacer) {
		ElementRealizer r = newElementRealizer(config);
		r.resolveContributor = resolveContributor;
		r.resolveReplacer = resolveReplacer;
		return r;
	}

	/**
	 * Whether extra values are to be added: the custom categories' categorized elements in a
	 * configuration.
	 */
	public static boolean toAddExtraFeatureValues(MethodElement element, EStructuralFeature feature,
			FeatureValue values, MethodConfiguration config) {
		return config != null && element instanceof CustomCategory
				&& feature == UmaPackage.eINSTANCE.getCustomCategory_CategorizedElements();
	}
}
