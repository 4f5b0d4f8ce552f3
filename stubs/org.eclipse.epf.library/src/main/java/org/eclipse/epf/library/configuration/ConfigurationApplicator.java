/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.edit.IConfigurationApplicator;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * Gives the edit layer the values of features in a configuration (ConfigurationHelper's).
 */
public class ConfigurationApplicator implements IConfigurationApplicator {

	public static final ConfigurationApplicator INSTANCE = new ConfigurationApplicator();

	protected ConfigurationApplicator() {
	}

	private static ElementRealizer realizer(MethodConfiguration config) {
		return DefaultElementRealizer.newElementRealizer(config);
	}

	/** The value of the element the configuration shows in place of ve (its replacer's, if replaced). */
	public Object getAttribute(VariabilityElement ve, EAttribute attribute, MethodConfiguration config) {
		MethodElement e = ConfigurationHelper.getCalculatedElement(ve, DefaultElementRealizer.newElementRealizer(config, false, true));
		e = e != null ? e : ve;
		return ConfigurationHelper.calcAttributeFeatureValue(e, e, attribute, config);
	}

	public Object getAttribute(ContentDescription desc, DescribableElement owner, EAttribute attribute,
			MethodConfiguration config) {
		return ConfigurationHelper.calcAttributeFeatureValue(desc, owner, attribute, config);
	}

	public Object getReference(VariabilityElement ve, EReference ref, MethodConfiguration config) {
		return ref.isMany() ? ConfigurationHelper.calc0nFeatureValue(ve, ref, realizer(config))
				: ConfigurationHelper.calc01FeatureValue(ve, ref, realizer(config));
	}

	public Object getReference(ContentDescription desc, DescribableElement owner, EReference ref,
			MethodConfiguration config) {
		return ref.isMany() ? ConfigurationHelper.calc0nFeatureValue(desc, ref, realizer(config))
				: ConfigurationHelper.calc01FeatureValue(desc, ref, realizer(config));
	}

	public Object getReference(MethodElement element, OppositeFeature feature, MethodConfiguration config) {
		return feature.isMany() ? ConfigurationHelper.calc0nFeatureValue(element, feature, realizer(config))
				: ConfigurationHelper.calc01FeatureValue(element, feature, realizer(config));
	}

	public Object resolve(Object object, MethodConfiguration config) {
		if (object instanceof VariabilityElement && config != null) {
			MethodElement e = ConfigurationHelper.getCalculatedElement((MethodElement) object, config);
			return e != null ? e : object;
		}
		return object;
	}
}
