/*
 * Declares an estimate tied to a WorkBreakdownElement, with a string path stored alongside that
 * element.
 */
package com.ibm.rmc.ecore.estimation;

import org.eclipse.epf.uma.WorkBreakdownElement;

public interface WorkBreakdownElementEstimate extends Estimate {

	WorkBreakdownElement getElement();

	void setElement(WorkBreakdownElement value);

	String getElementPath();

	void setElementPath(String value);

}
