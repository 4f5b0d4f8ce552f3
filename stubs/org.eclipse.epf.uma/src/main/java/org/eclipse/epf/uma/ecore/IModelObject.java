/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.ecore;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * A model object that answers opposite-feature queries: which objects point at it through the
 * target feature of an {@link OppositeFeature}.
 */
public interface IModelObject extends EObject {

	/**
	 * The objects whose target feature holds this object: a List for a many-valued opposite
	 * feature, else the first such object or null.
	 */
	Object getOppositeFeatureValue(OppositeFeature feature);
}
