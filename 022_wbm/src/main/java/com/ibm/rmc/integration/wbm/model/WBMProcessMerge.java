/*
 * Process element with an untyped list from getInputBranch and one settable output branch.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMProcessMerge extends WBMProcessElement {
	public EList getInputBranch();
	public WBMProcessBranch getOutputBranch();
	public void setOutputBranch(WBMProcessBranch value);
	
}
