/*
 * Process element whose only added member is an untyped EList of contents.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMProcessBranch extends WBMProcessElement {

	public EList getContents();
}
