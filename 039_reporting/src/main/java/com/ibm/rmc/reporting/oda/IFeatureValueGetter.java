package com.ibm.rmc.reporting.oda;

import org.eclipse.emf.query.conditions.eobjects.structuralfeatures.IEStructuralFeatureValueGetter;
import org.eclipse.epf.uma.ecore.IModelObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * Feature value getter that supports opposite features in addition to structural features.
 */
public interface IFeatureValueGetter extends IEStructuralFeatureValueGetter {

	/**
	 * Gets opposite feature value.
	 * 
	 * @param eObject
	 * @param oppositeFeature
	 * @param resolve
	 * @return
	 */
	public Object get(IModelObject eObject, OppositeFeature oppositeFeature, boolean resolve);
}
