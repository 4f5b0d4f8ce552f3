/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.ecore.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.uma.ecore.IModelObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * Base of every model object. A model object may be kept in a resource of its own while its
 * container is in another one (the containment references resolve proxies), answers opposite
 * feature queries, and keeps its feature values in EMF's dynamic settings: the subclasses read and
 * write them by feature, so subclasses that store some features in fields of their own (generated
 * code that calls super for the inherited feature ids) work with any feature layout.
 */
public abstract class MultiResourceEObject extends EObjectImpl implements IModelObject {

	private static final long serialVersionUID = 1L;

	/** Default values that override the model's default for a feature (see setDefaultValue). */
	private static final Map<EStructuralFeature, Object> defaultValueOverrides = new HashMap<EStructuralFeature, Object>();

	protected MultiResourceEObject() {
		super();
	}

	/**
	 * Every feature is held in the dynamic settings, whatever the static class says.
	 */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	/**
	 * A setting that reads and writes through eGet/eSet (a many-valued feature's list), so that
	 * subclasses that keep a feature in a field of their own are read and written there too.
	 */
	@Override
	public EStructuralFeature.Setting eSetting(final EStructuralFeature eFeature) {
		if (eClass().getFeatureID(eFeature) < 0) {
			return super.eSetting(eFeature);
		}
		if (eFeature.isMany()) {
			Object value = eGet(eFeature, false);
			if (value instanceof EStructuralFeature.Setting) {
				return (EStructuralFeature.Setting) value;
			}
		}
		return new EStructuralFeature.Setting() {
			public EObject getEObject() {
				return MultiResourceEObject.this;
			}

			public EStructuralFeature getEStructuralFeature() {
				return eFeature;
			}

			public Object get(boolean resolve) {
				return eGet(eFeature, resolve);
			}

			public void set(Object newValue) {
				eSet(eFeature, newValue);
			}

			public boolean isSet() {
				return eIsSet(eFeature);
			}

			public void unset() {
				eUnset(eFeature);
			}
		};
	}

	@Override
	public int eDerivedStructuralFeatureID(EStructuralFeature eStructuralFeature) {
		return eClass().getFeatureID(eStructuralFeature);
	}

	/**
	 * Maps a feature id of the class whose Java interface is baseClass to this object's id, also
	 * for features that come from a second supertype.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		EClass base = findEClass(baseClass);
		if (base != null) {
			EStructuralFeature f = base.getEStructuralFeature(baseFeatureID);
			if (f != null) {
				return eClass().getFeatureID(f);
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		EClass base = findEClass(baseClass);
		if (base != null) {
			EStructuralFeature f = eClass().getEStructuralFeature(derivedFeatureID);
			return f == null ? -1 : base.getFeatureID(f);
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	private EClass findEClass(Class<?> javaClass) {
		if (javaClass == null) {
			return null;
		}
		EClass eClass = eClass();
		if (eClass.getInstanceClass() == javaClass) {
			return eClass;
		}
		for (EClass superType : eClass.getEAllSuperTypes()) {
			if (superType.getInstanceClass() == javaClass) {
				return superType;
			}
		}
		return null;
	}

	/**
	 * Sets the resource that holds this object itself, while its container may be in another one
	 * (null: the object is saved with its container).
	 */
	public void eSetResource(Resource.Internal resource) {
		eSetDirectResource(resource);
	}

	/**
	 * The objects that point at this object through the opposite feature's target feature, found
	 * with a cross reference adapter on the resource set (or resource, or containment tree) of this
	 * object. Proxies in not yet loaded resources are not loaded for this.
	 */
	public Object getOppositeFeatureValue(OppositeFeature feature) {
		EStructuralFeature target = feature.getTargetFeature();
		List<EObject> result = new ArrayList<EObject>();
		if (target != null) {
			for (EStructuralFeature.Setting setting : getCrossReferenceAdapter().getInverseReferences(this, true)) {
				if (setting.getEStructuralFeature() == target) {
					EObject referrer = setting.getEObject();
					if (referrer.eResource() != null && !result.contains(referrer)) {
						result.add(referrer);
					}
				}
			}
		}
		if (feature.isMany()) {
			return result;
		}
		return result.isEmpty() ? null : result.get(0);
	}

	private ECrossReferenceAdapter getCrossReferenceAdapter() {
		Notifier scope;
		Resource resource = eResource();
		if (resource != null && resource.getResourceSet() != null) {
			scope = resource.getResourceSet();
		} else if (resource != null) {
			scope = resource;
		} else {
			scope = EcoreUtil.getRootContainer(this);
		}
		return getCrossReferenceAdapter(scope);
	}

	/** The index of references kept on the notifier (a resource set, resource or object), made once. */
	public static ECrossReferenceAdapter getCrossReferenceAdapter(Notifier scope) {
		for (Adapter adapter : scope.eAdapters()) {
			if (adapter instanceof OppositeFeatureAdapter) {
				return (ECrossReferenceAdapter) adapter;
			}
		}
		ECrossReferenceAdapter adapter = new OppositeFeatureAdapter();
		scope.eAdapters().add(adapter);
		return adapter;
	}

	/** Indexes references without loading the resources they point into. */
	private static class OppositeFeatureAdapter extends ECrossReferenceAdapter {
		@Override
		protected boolean resolve() {
			return false;
		}
	}

	/**
	 * Makes value the default of the feature for the objects created from now on (see
	 * reassignDefaultValues); null removes the override.
	 */
	public static synchronized void setDefaultValue(EStructuralFeature feature, Object value) {
		if (value == null) {
			defaultValueOverrides.remove(feature);
		} else {
			defaultValueOverrides.put(feature, value);
		}
	}

	/**
	 * Gives the features with an overridden default value that value. Constructors call it after
	 * their field initializers.
	 */
	protected void reassignDefaultValues() {
		if (defaultValueOverrides.isEmpty()) {
			return;
		}
		boolean deliver = eDeliver();
		eSetDeliver(false);
		try {
			for (EStructuralFeature f : eClass().getEAllStructuralFeatures()) {
				Object value = getDefaultValue(f);
				if (value != null && f.isChangeable() && !f.isMany()) {
					eSet(f, value);
				}
			}
		} finally {
			eSetDeliver(deliver);
		}
	}

	private static synchronized Object getDefaultValue(EStructuralFeature feature) {
		return defaultValueOverrides.get(feature);
	}

	/**
	 * The feature with this id if its default value is overridden, else null.
	 */
	protected EStructuralFeature getFeatureWithOverridenDefaultValue(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		return f != null && getDefaultValue(f) != null ? f : null;
	}

	/**
	 * Whether the feature's value differs from its overridden default value.
	 */
	protected boolean isFeatureWithOverridenDefaultValueSet(EStructuralFeature feature) {
		Object value = eGet(feature);
		Object defaultValue = getDefaultValue(feature);
		return defaultValue == null ? value != null : !defaultValue.equals(value);
	}
}
