package com.ibm.rmc.ecore.estimation;

import org.eclipse.epf.uma.DescribableElement;

/**
 * The estimate of one element: its parameters (feature ESTIMATE__PARAMETER) and an effort
 * (ESTIMATE__EFFORT). Abstract; TaskEstimate and WorkBreakdownElementEstimate say what it estimates.
 */
public interface Estimate extends DescribableElement, EstimatingParameterOwner {

	Float getEffort();

	void setEffort(Float value);

}
