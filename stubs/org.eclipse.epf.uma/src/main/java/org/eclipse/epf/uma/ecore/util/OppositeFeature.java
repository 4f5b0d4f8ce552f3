/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.ecore.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The reverse navigation of a reference that the model does not hold in both directions, for
 * example from a Task to the Disciplines that list it. Values are computed by
 * {@link org.eclipse.epf.uma.ecore.IModelObject#getOppositeFeatureValue(OppositeFeature)}.
 */
public class OppositeFeature {

	/**
	 * The registered opposite features by the Java interface of the objects they are asked on.
	 */
	public static final Map<Class<?>, Collection<OppositeFeature>> classOppositeFeaturesMap = new HashMap<Class<?>, Collection<OppositeFeature>>();

	private static final Map<EStructuralFeature, OppositeFeature> featureOppositeFeatureMap = new HashMap<EStructuralFeature, OppositeFeature>();

	private final Class<?> ownerClass;

	private final String name;

	private final EStructuralFeature targetFeature;

	private final boolean many;

	/**
	 * @param ownerClass
	 *            the type of the objects the feature is asked on (the target feature's type)
	 * @param name
	 *            the feature's name
	 * @param targetFeature
	 *            the reference that points at the owner
	 * @param isMany
	 *            whether the value is a list
	 */
	public OppositeFeature(Class<?> ownerClass, String name, EStructuralFeature targetFeature, boolean isMany) {
		this.ownerClass = ownerClass;
		this.name = name;
		this.targetFeature = targetFeature;
		this.many = isMany;
	}

	public Class<?> getOwnerClass() {
		return ownerClass;
	}

	public String getName() {
		return name;
	}

	public EStructuralFeature getTargetFeature() {
		return targetFeature;
	}

	public boolean isMany() {
		return many;
	}

	/**
	 * Registers the feature under its owner class (see {@link #classOppositeFeaturesMap}); a
	 * feature registered twice is kept once.
	 */
	public static synchronized void registerOppositeFeature(OppositeFeature oppositeFeature) {
		Collection<OppositeFeature> features = classOppositeFeaturesMap.get(oppositeFeature.getOwnerClass());
		if (features == null) {
			features = new ArrayList<OppositeFeature>();
			classOppositeFeaturesMap.put(oppositeFeature.getOwnerClass(), features);
		}
		if (!features.contains(oppositeFeature)) {
			features.add(oppositeFeature);
		}
		featureOppositeFeatureMap.put(oppositeFeature.getTargetFeature(), oppositeFeature);
	}

	/**
	 * The registered opposite feature of the given target feature, or null.
	 */
	public static synchronized OppositeFeature getOppositeFeature(EStructuralFeature feature) {
		return featureOppositeFeatureMap.get(feature);
	}

	@Override
	public String toString() {
		return name;
	}
}
