package com.ibm.rmc.ecore.estimation;

import java.util.List;

/**
 * A collection of estimating models.
 */
public interface EstimatingModelCollection extends EstimatingDataCollection {

	/**
	 * The contained models, of type EstimatingModel.
	 */
	List getModel();

}
