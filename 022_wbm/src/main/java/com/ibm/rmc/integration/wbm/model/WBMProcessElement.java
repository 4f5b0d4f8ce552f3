/*
 * Base type for process nodes, exposing untyped lists of input and output connection points.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMProcessElement extends WBMElement {
	public EList getOuputConnectionPoints();
	public EList getInputConnectionPoints();
}
