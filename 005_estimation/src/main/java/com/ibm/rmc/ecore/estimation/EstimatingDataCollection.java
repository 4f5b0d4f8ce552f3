package com.ibm.rmc.ecore.estimation;

import java.util.List;

import org.eclipse.epf.uma.MethodUnit;

/**
 * The root of an estimation file, with contained subcollections.
 */
public interface EstimatingDataCollection extends MethodUnit {

	/**
	 * The contained subcollections, of type EstimatingDataCollection.
	 */
	List getSubcollection();

}
