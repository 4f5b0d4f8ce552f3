/*
 * Answers feature-value, containment and opposite-feature queries on EMF model objects as they are
 * realized in one method configuration, not as they are stored. The constructor builds a
 * ProcessConfigurator over that configuration, which collectChildren uses to accept or reject
 * children, while configApplicator realizes attributes and references. eContents takes one of
 * three paths: activities read their realized breakdown elements, Domain and Artifact gather all
 * containment references, and other objects filter their raw contents. In eGet and get, objects
 * that are not variability or method elements fall back to their own EMF accessors.
 */
package com.ibm.rmc.reporting.oda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.library.configuration.ConfigurationApplicator;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ProcessConfigurator;
import org.eclipse.epf.library.edit.IConfigurationApplicator;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.ecore.IModelObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * Gets feature values of model objects as realized in a method configuration.
 */
public class ConfigurationFeatureValueGetter implements IFeatureValueGetter {

	/**
	 * Defaults to the shared ConfigurationApplicator instance; the two-argument constructor
	 * replaces it.
	 */
	private IConfigurationApplicator configApplicator = ConfigurationApplicator.INSTANCE;
	private MethodConfiguration config;
	private IConfigurator configurator;

	/**
	 * Creates a new ConfigurationFeatureValueGetter.
	 * 
	 * @param config
	 */
	public ConfigurationFeatureValueGetter(MethodConfiguration config) {
		this.config = config;
		// Built once per getter from the same configuration; it is not rebuilt if the applicator
		// is later replaced.
		configurator = new ProcessConfigurator(config, null);
	}

	/**
	 * Creates a new ConfigurationFeatureValueGetter.
	 * 
	 * @param config
	 * @param configApplicator
	 */
	public ConfigurationFeatureValueGetter(MethodConfiguration config, IConfigurationApplicator configApplicator) {
		// Runs the one-argument constructor first so config and configurator are set, then
		// overrides only the applicator.
		this(config);
		this.configApplicator = configApplicator;
	}

	/**
	 * Collects the children accepted by the configurator and the filter condition.
	 */
	private void collectChildren(Collection children, EObjectCondition filterCondition, Collection collected) {

		for (Iterator iter = children.iterator(); iter.hasNext();) {

			// Every child must be an EObject, otherwise the cast throws ClassCastException.
			EObject child = (EObject) iter.next();
			if (configurator.accept(child)) {
				// The configurator check comes first, and a null filter accepts every child the
				// configurator accepts.
				if (filterCondition == null || filterCondition.isSatisfied(child)) {
					collected.add(child);
				}
			}
		}

	}
	
	private static boolean isVariabilityElementWithChildren(Object e) {
		// Only these two types take the containment-gathering path in eContents.
		if (e instanceof Domain || e instanceof Artifact) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the object's contents as realized in the configuration.
	 */
	public List eContents(EObject eObject, EObjectCondition filterCondition) {
		
		ArrayList list = new ArrayList();
		if (eObject instanceof Activity) {
			
			Object value = configApplicator.getReference((Activity) eObject, UmaPackage.eINSTANCE
					.getActivity_BreakdownElements(), config);
			// A null or non-collection result leaves the list empty, so the method returns the
			// empty list.
			if (value instanceof Collection) {
				Collection<BreakdownElement> breakdownElements = (Collection) value;
				if (!breakdownElements.isEmpty()) {
					collectChildren(breakdownElements, filterCondition, list);
				}
			}

		} else if (isVariabilityElementWithChildren(eObject)){
			// Values here go into their own list and are not passed through collectChildren.
			ArrayList contents = new ArrayList();
			// The cast relies on EMF's feature list supporting containments(), which returns just
			// the containment features of the class.
			EStructuralFeature[] eStructuralFeatures = ((EClassImpl.FeatureSubsetSupplier) eObject.eClass().getEAllStructuralFeatures()).containments();

			for (int i = 0; i < eStructuralFeatures.length; i++) {
				EStructuralFeature feature = eStructuralFeatures[i];
				if (feature instanceof EReference) {
					Object value = configApplicator.getReference((VariabilityElement) eObject, (EReference) feature, config);
					if(value != null) {
						// Many-valued results are flattened and single values added as is: one
						// reference yielding 3 elements plus one single-valued reference gives 4
						// entries.
						if (feature.isMany() && value instanceof Collection) {
							contents.addAll((Collection) value);
						} else {
							contents.add(value);
						}
					}
				}
			}
			// An empty result is the shared immutable Collections.EMPTY_LIST, so callers must not
			// add to it.
			return contents.isEmpty() ? Collections.EMPTY_LIST : contents;
		} else {

			collectChildren(eObject.eContents(), filterCondition, list);
		}

		return list.isEmpty() ? Collections.EMPTY_LIST : list;
	}

	/**
	 * Gets the feature value as realized in the configuration.
	 */
	public Object eGet(EObject eObject, EStructuralFeature eFeature, boolean resolve) {

		// For variability elements the resolve flag is not used; features that are neither
		// attributes nor references fall through to the raw eGet.
		if (eObject instanceof VariabilityElement) {

			if (eFeature instanceof EAttribute) {
				return configApplicator.getAttribute((VariabilityElement) eObject, (EAttribute) eFeature, config);
			} else if (eFeature instanceof EReference) {
				return configApplicator.getReference((VariabilityElement) eObject, (EReference) eFeature, config);
			}
		}

		return eObject.eGet(eFeature, resolve);
	}

	/**
	 * Resolves the element object.
	 */
	public EObject resolve(EObject eObject) {
		// If the applicator gives back anything other than an EObject, including null, the
		// original object is returned.
		Object resolved = configApplicator.resolve(eObject, config);
		if (resolved instanceof EObject) {
			return (EObject) resolved;
		}
		return eObject;
	}
	
	/**
	 * Get opposite feature value.
	 * 
	 * @param eObject
	 * @param oppositeFeature
	 * @param resolve
	 * @return
	 */
	public Object get(IModelObject eObject, OppositeFeature oppositeFeature, boolean resolve) {
		if (eObject instanceof MethodElement) {
			MethodElement e = (MethodElement) eObject;
			// Many-valued opposite features use calc0nFeatureValue, single-valued ones
			// calc01FeatureValue, each with a new realizer for this configuration.
			if (oppositeFeature.isMany()) {
				return ConfigurationHelper.calc0nFeatureValue(
						e, oppositeFeature,
						new DefaultElementRealizer(config));
			}
			return ConfigurationHelper.calc01FeatureValue(
					e, oppositeFeature,
					new DefaultElementRealizer(config));
		}
		return eObject.getOppositeFeatureValue(oppositeFeature);
	}
}
