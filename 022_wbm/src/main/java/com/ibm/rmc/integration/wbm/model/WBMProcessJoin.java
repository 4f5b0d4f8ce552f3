/*
 * Process element that collects an untyped list of input branches into one settable output branch.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMProcessJoin extends WBMProcessElement {
	public WBMProcessBranch getOutputBranch();
	public void setOutputBranch(WBMProcessBranch value);
	public EList getInputBranches();	
}
