/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * Reads feature values of elements as a configuration realizes them. The library layer registers
 * its implementation with {@link Providers#setConfigurationApplicator(IConfigurationApplicator)}.
 */
public interface IConfigurationApplicator {

	Object getAttribute(VariabilityElement ve, EAttribute attribute, MethodConfiguration config);

	Object getAttribute(ContentDescription desc, DescribableElement owner, EAttribute attribute,
			MethodConfiguration config);

	Object getReference(VariabilityElement ve, EReference ref, MethodConfiguration config);

	Object getReference(ContentDescription desc, DescribableElement owner, EReference ref,
			MethodConfiguration config);

	Object getReference(MethodElement element, OppositeFeature feature, MethodConfiguration config);

	Object resolve(Object object, MethodConfiguration config);
}
