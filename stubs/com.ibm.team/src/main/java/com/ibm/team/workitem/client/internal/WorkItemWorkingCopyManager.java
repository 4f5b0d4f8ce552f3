/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

class WorkItemWorkingCopyManager implements IWorkItemWorkingCopyManager {

	private final WorkItemClient client;
	private final Map<UUID, WorkItemWorkingCopy> copies = new HashMap<UUID, WorkItemWorkingCopy>();

	WorkItemWorkingCopyManager(WorkItemClient client) {
		this.client = client;
	}

	public synchronized IWorkItemHandle connectNew(IWorkItemType type, IProgressMonitor monitor)
			throws TeamRepositoryException {
		if (type == null || type.getProjectArea() == null)
			throw new TeamRepositoryException("No work item type given"); //$NON-NLS-1$
		WorkItem item = client.getRepository().create(WorkItem.class);
		item.init(type.getIdentifier(), type.getProjectArea().getItemId());
		copies.put(item.getItemId(), new WorkItemWorkingCopy(client, item));
		return item;
	}

	public synchronized WorkItemWorkingCopy getWorkingCopy(IWorkItemHandle handle) {
		return handle == null ? null : copies.get(handle.getItemId());
	}

	public synchronized void disconnect(IWorkItemHandle handle) {
		if (handle != null)
			copies.remove(handle.getItemId());
	}
}
