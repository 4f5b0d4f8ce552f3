/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.util.Collection;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.VariabilityElement;

/**
 * A filter that works against a method configuration: it accepts the elements in the configuration,
 * gives the realized children of an element for a feature and resolves an element to the one the
 * configuration realizes. The library layer implements it (its process configurator); item
 * providers call it through {@link org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory#getFilter()}.
 */
public interface IConfigurator extends IFilter {

	MethodConfiguration getMethodConfiguration();

	void setMethodConfiguration(MethodConfiguration config);

	/**
	 * The realized values of a many-valued feature of the object in the configuration, or null when
	 * the configurator does not compute them (then the caller reads the model).
	 */
	Collection getChildren(Object obj, EStructuralFeature childFeature);

	/** The element that the configuration realizes for the given one (itself if none). */
	Object resolve(Object element);

	/** The contributors, replacer and inherited bases of the element in the configuration. */
	VariabilityInfo getVariabilityInfo(VariabilityElement ve);
}
