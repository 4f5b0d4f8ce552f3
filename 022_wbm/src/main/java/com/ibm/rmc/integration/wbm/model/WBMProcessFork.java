/*
 * Process element with one settable input branch and an untyped list of output branches from
 * getOuputBranch.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMProcessFork extends WBMProcessElement {
	public EList getOuputBranch();
	public WBMProcessBranch getInputBranch();
	public void setInputBranch(WBMProcessBranch value);
	
}
