/*
 * Process element that also acts as a container. It returns untyped ELists of its connections,
 * local processes and tasks, workflow tasks, sub-processes and each kind of control node, and
 * keeps a settable link to its process catalog.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMProcess extends WBMProcessElement {

	public EList getConnections();

	public EList getLocalProcesses();

	public EList getLocalTasks();

	public WBMProcessCatalog getContainingProcessCatalog();

	public void setContainingProcessCatalog(WBMProcessCatalog value);

	public EList getWorkflowTasks();
	public EList getSubProcesses();
	public EList getProcessJoins();
	public EList getProcessForks();
	public EList getStartNode();
	public EList getStopNode();
	public EList getProcessDecisions();
	public EList getProcessMerges();
}
