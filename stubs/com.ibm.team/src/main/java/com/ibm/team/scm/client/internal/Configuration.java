/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client.internal;


import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Answers from the workspace's state map for one component and the repository's item store. The
 * monitor argument is never used, whereas the real client reports progress through it.
 */
class Configuration implements IConfiguration {

	private final WorkspaceConnection connection;
	private final UUID component;

	Configuration(WorkspaceConnection connection, UUID component) {
		this.connection = connection;
		this.component = component;
	}

	public IVersionable fetchCompleteItem(IVersionableHandle handle, IProgressMonitor monitor)
			throws TeamRepositoryException {
		Map<UUID, Integer> states = connection.workspace().states(component);
		if (handle == null || states == null || !states.containsKey(handle.getItemId()))
			throw new ItemNotFoundException("The configuration does not hold " + (handle == null ? null : handle.getItemId())); //$NON-NLS-1$
		IItem item = connection.getRepository().load(handle.getItemId());
		if (!(item instanceof IVersionable))
			throw new ItemNotFoundException("No versionable " + handle.getItemId()); //$NON-NLS-1$
		return (IVersionable) item;
	}

	public List<IVersionable> fetchCompleteItems(List<IVersionableHandle> handles, IProgressMonitor monitor)
			throws TeamRepositoryException {
		List<IVersionable> list = new ArrayList<IVersionable>();
		for (IVersionableHandle h : handles) {
			try {
				list.add(fetchCompleteItem(h, monitor));
			} catch (ItemNotFoundException e) {
				list.add(null);
			}
		}
		return list;
	}
}
