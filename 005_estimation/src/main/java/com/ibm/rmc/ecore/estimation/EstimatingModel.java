package com.ibm.rmc.ecore.estimation;

import java.util.List;

import org.eclipse.epf.uma.ContentElement;

/**
 * An estimating model: the parameters it offers, the metrics valid for them and the default one.
 */
public interface EstimatingModel extends ContentElement, EstimatingParameterOwner {

	/**
	 * The valid metrics (references, not contained), of type EstimatingMetric.
	 */
	List getValidMetric();

	EstimatingMetric getDefaultMetric();

	void setDefaultMetric(EstimatingMetric value);

}
