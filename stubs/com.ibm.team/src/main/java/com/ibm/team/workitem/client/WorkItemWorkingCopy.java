/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client;


import com.ibm.team.workitem.client.internal.WorkItemClient;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A work item being edited; save stores it.
 */
public class WorkItemWorkingCopy {

	private final WorkItemClient client;
	private IWorkItem workItem;

	public WorkItemWorkingCopy(WorkItemClient client, IWorkItem workItem) {
		this.client = client;
		this.workItem = workItem;
	}

	public IWorkItem getWorkItem() {
		return workItem;
	}

	/** Stores the work item; a work item needs a summary. */
	public IDetailedStatus save(IProgressMonitor monitor) {
		return client.save(this, monitor);
	}

	/** Called when saved: the working copy goes on with the stored copy. */
	public void setWorkItem(IWorkItem workItem) {
		this.workItem = workItem;
	}
}
