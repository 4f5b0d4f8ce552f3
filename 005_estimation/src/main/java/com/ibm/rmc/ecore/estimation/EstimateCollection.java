package com.ibm.rmc.ecore.estimation;

import java.util.List;

/**
 * A collection of estimates: the task estimates of a library, or the estimates of one process.
 */
public interface EstimateCollection extends EstimatingDataCollection {

	/**
	 * The contained estimates, of type Estimate.
	 */
	List getEstimate();

}
