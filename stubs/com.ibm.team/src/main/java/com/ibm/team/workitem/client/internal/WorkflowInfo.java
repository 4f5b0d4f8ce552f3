/*
 * Stand-in for the team server's client API (work item configuration), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

class WorkflowInfo implements IWorkflowInfo {

	private final String identifier;
	private final String name;

	WorkflowInfo(String identifier, String name) {
		this.identifier = identifier;
		this.name = name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IWorkflowInfo && identifier.equals(((IWorkflowInfo) o).getIdentifier());
	}

	@Override
	public int hashCode() {
		return identifier.hashCode();
	}
}
