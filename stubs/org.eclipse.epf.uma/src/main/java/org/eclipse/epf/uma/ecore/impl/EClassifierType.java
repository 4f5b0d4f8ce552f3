/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.ecore.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

import commonj.sdo.Property;
import commonj.sdo.Type;

/**
 * A model class or data type seen as an SDO type (what MethodElement.getType() answers), with its
 * features as SDO properties.
 */
public class EClassifierType implements Type {

	private final EClassifier classifier;

	public EClassifierType(EClassifier classifier) {
		this.classifier = classifier;
	}

	public String getName() {
		return classifier.getName();
	}

	public String getURI() {
		return classifier.getEPackage() == null ? null : classifier.getEPackage().getNsURI();
	}

	public Class getInstanceClass() {
		return classifier.getInstanceClass();
	}

	public boolean isInstance(Object object) {
		return classifier.isInstance(object);
	}

	public List getProperties() {
		return properties(true);
	}

	public List getDeclaredProperties() {
		return properties(false);
	}

	private List<Property> properties(boolean all) {
		List<Property> result = new ArrayList<Property>();
		if (classifier instanceof EClass) {
			EClass c = (EClass) classifier;
			for (EStructuralFeature f : all ? c.getEAllStructuralFeatures() : c.getEStructuralFeatures()) {
				result.add(new FeatureProperty(f));
			}
		}
		return result;
	}

	public Property getProperty(String propertyName) {
		if (classifier instanceof EClass) {
			EStructuralFeature f = ((EClass) classifier).getEStructuralFeature(propertyName);
			return f == null ? null : new FeatureProperty(f);
		}
		return null;
	}

	public boolean isDataType() {
		return classifier instanceof EDataType;
	}

	public boolean isOpen() {
		return false;
	}

	public boolean isSequenced() {
		return false;
	}

	public boolean isAbstract() {
		return classifier instanceof EClass && ((EClass) classifier).isAbstract();
	}

	public List getBaseTypes() {
		List<Type> result = new ArrayList<Type>();
		if (classifier instanceof EClass) {
			for (EClass s : ((EClass) classifier).getESuperTypes()) {
				result.add(new EClassifierType(s));
			}
		}
		return result;
	}

	/**
	 * Always empty in this stub, whereas an SDO Type lists the alias names it has.
	 */
	public List getAliasNames() {
		return Collections.EMPTY_LIST;
	}

	public List getInstanceProperties() {
		return Collections.EMPTY_LIST;
	}

	/**
	 * Gives null for any property, and getInstanceProperties above is always empty, whereas an SDO
	 * Type answers the values of its instance properties.
	 */
	public Object get(Property property) {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EClassifierType && ((EClassifierType) o).classifier == classifier;
	}

	@Override
	public int hashCode() {
		return classifier.hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}

	/** A feature seen as an SDO property. */
	private static class FeatureProperty implements Property {

		private final EStructuralFeature feature;

		FeatureProperty(EStructuralFeature feature) {
			this.feature = feature;
		}

		public String getName() {
			return feature.getName();
		}

		public Type getType() {
			return new EClassifierType(feature.getEType());
		}

		public boolean isMany() {
			return feature.isMany();
		}

		public boolean isContainment() {
			return feature instanceof EReference && ((EReference) feature).isContainment();
		}

		public Type getContainingType() {
			return new EClassifierType(feature.getEContainingClass());
		}

		public Object getDefault() {
			return feature.getDefaultValue();
		}

		public boolean isReadOnly() {
			return !feature.isChangeable();
		}

		public Property getOpposite() {
			EReference opposite = feature instanceof EReference ? ((EReference) feature).getEOpposite() : null;
			return opposite == null ? null : new FeatureProperty(opposite);
		}

		public List getAliasNames() {
			return Collections.EMPTY_LIST;
		}

		public boolean isNullable() {
			return !feature.isRequired();
		}

		public boolean isOpenContent() {
			return false;
		}

		public List getInstanceProperties() {
			return Collections.EMPTY_LIST;
		}

		/**
		 * As for the type, gives null for any property, where an SDO Property answers its instance
		 * property values; its alias names are likewise always empty here.
		 */
		public Object get(Property property) {
			return null;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof FeatureProperty && ((FeatureProperty) o).feature == feature;
		}

		@Override
		public int hashCode() {
			return feature.hashCode();
		}
	}
}
