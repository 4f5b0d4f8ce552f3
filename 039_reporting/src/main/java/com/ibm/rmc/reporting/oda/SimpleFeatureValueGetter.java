/*
 * Reads feature values directly from model objects. It uses EMF query's structural-feature getter,
 * and answers opposite features through the object's own getOppositeFeatureValue. The private
 * constructor leaves INSTANCE as the only instance.
 */
package com.ibm.rmc.reporting.oda;

import org.eclipse.emf.query.conditions.eobjects.structuralfeatures.EStructuralFeatureValueGetter;
import org.eclipse.epf.uma.ecore.IModelObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

public class SimpleFeatureValueGetter extends EStructuralFeatureValueGetter implements IFeatureValueGetter{
	public static final SimpleFeatureValueGetter INSTANCE = new SimpleFeatureValueGetter();

	private SimpleFeatureValueGetter() {
	}
	
	public Object get( IModelObject eObject, OppositeFeature oppositeFeature, boolean resolve ) {
		return eObject.getOppositeFeatureValue( oppositeFeature );
	}

}
