/*
 * Process element with one settable input branch and an untyped list of output branches.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMProcessDecision extends WBMProcessElement {
	public WBMProcessBranch getInputBranch();

	public void setInputBranch(WBMProcessBranch value);

	public EList getOutputBranch();	
}
