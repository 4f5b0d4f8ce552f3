package com.ibm.rmc.ecore.estimation;

import org.eclipse.epf.uma.Guidance;

/**
 * A metric: the formula that turns an estimating parameter's values into an effort.
 */
public interface EstimatingMetric extends Guidance {

	String getFormula();

	void setFormula(String value);

}
