package com.ibm.rmc.ecore.estimation;

import org.eclipse.epf.uma.DescribableElement;

/**
 * An estimating parameter: count, efforts, multiplier and adjustment (each null when not given),
 * the metric that combines them and the model the parameter was taken from.
 */
public interface EstimatingParameter extends DescribableElement {

	Float getCount();

	void setCount(Float value);

	Float getMinEffort();

	void setMinEffort(Float value);

	Float getMaxEffort();

	void setMaxEffort(Float value);

	Float getMultiplier();

	void setMultiplier(Float value);

	Float getAdjustment();

	void setAdjustment(Float value);

	Float getMostLikelyEffort();

	void setMostLikelyEffort(Float value);

	Float getOverridingEffort();

	void setOverridingEffort(Float value);

	EstimatingMetric getSelectedMetric();

	void setSelectedMetric(EstimatingMetric value);

	EstimatingModel getSourceModel();

	void setSourceModel(EstimatingModel value);

}
