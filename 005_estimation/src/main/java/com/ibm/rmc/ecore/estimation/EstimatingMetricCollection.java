package com.ibm.rmc.ecore.estimation;

import java.util.List;

/**
 * A collection of estimating metrics.
 */
public interface EstimatingMetricCollection extends EstimatingDataCollection {

	/**
	 * The contained metrics, of type EstimatingMetric.
	 */
	List getMetric();

}
