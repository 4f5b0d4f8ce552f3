package com.ibm.rmc.ecore.estimation;

import java.util.List;

import org.eclipse.epf.uma.MethodElement;

/**
 * An element that contains estimating parameters (feature ESTIMATING_PARAMETER_OWNER__PARAMETER).
 */
public interface EstimatingParameterOwner extends MethodElement {

	/**
	 * The contained parameters, of type EstimatingParameter.
	 */
	List getParameter();

}
