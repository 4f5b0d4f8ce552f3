/*
 * Adapts the base process publishing realizer: the base class gathers extra feature values,
 * DefaultElementRealizer then adds to-many extras, and slot matching goes to the same helper with
 * this realizer's configuration.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.library.configuration.DefaultElementRealizer;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.FeatureValue;
import org.eclipse.epf.uma.FulfillableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

public class ProcessPublishingElementRealizer extends
		org.eclipse.epf.publishing.services.ProcessPublishingElementRealizer {

	public ProcessPublishingElementRealizer(MethodConfiguration config) {
		super(config, null);
	}
	
	@Override
	protected void addExtraFeatureValues(MethodElement element,
			EStructuralFeature feature, FeatureValue values) {

		super.addExtraFeatureValues(element, feature, values);
		// Runs after super, so the helper adds to the values the base class placed in the same
		// FeatureValue.
		DefaultElementRealizer.addExtraToManyFeatureValues(element, feature,
				values, this);
	}

	protected boolean slotMatching(FulfillableElement slot,
			FulfillableElement element) {
		return DefaultElementRealizer.slotMatching(slot, element,
				getConfiguration());
	}
}
