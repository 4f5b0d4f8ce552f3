package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

/**
 * Task is common for both Task and LocalTask as such Elements LocalTask and
 * LocalProcess have an extra property of ContainingProcess make it a different
 * model element for Process
 */

public interface WBMTask extends WBMProcessElement {
	/**
	 * A task sits in one catalog and may appear in several processes. Besides its role list, it
	 * holds at most one primary performer.
	 */
	public WBMProcessCatalog getContainingCatalog();

	public void setContainingCatalog(WBMProcessCatalog value);

	public EList getContainingProcesses();

	public EList getPerformedByRoles();

	public EList getOutputBusinessItems();

	public EList getInputBusinessItems();
	
	public EList getMandatoryInputBusinessItems();

	public WBMRole getPrimaryPerformer();

	public void setPrimaryPerformer(WBMRole value);


}
