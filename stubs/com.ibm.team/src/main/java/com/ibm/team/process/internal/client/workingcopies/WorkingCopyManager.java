/*
 * Stand-in for the team server's client API (process working copies), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.client.workingcopies;


import com.ibm.team.process.client.workingcopies.IProcessItemWorkingCopy;
import com.ibm.team.process.client.workingcopies.IProjectAreaWorkingCopy;
import com.ibm.team.process.client.workingcopies.IWorkingCopyManager;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.internal.client.ProcessClientService;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.HashMap;
import java.util.Map;

public class WorkingCopyManager implements IWorkingCopyManager {

	private final ProcessClientService service;
	private final Map<UUID, WorkingCopy> copies = new HashMap<UUID, WorkingCopy>();
	private final Map<UUID, Integer> connections = new HashMap<UUID, Integer>();

	/**
	 * The working copy here only holds the item it wraps. The client library's working copies also
	 * track changes and save themselves, which this stub does not do.
	 */
	static class WorkingCopy implements IProcessItemWorkingCopy {
		private final IProcessItem item;

		WorkingCopy(IProcessItem item) {
			this.item = item;
		}

		public IProcessItem getUnderlyingProcessItem() {
			return item;
		}
	}

	static class ProjectAreaWorkingCopy extends WorkingCopy implements IProjectAreaWorkingCopy {
		ProjectAreaWorkingCopy(IProcessItem item) {
			super(item);
		}
	}

	public WorkingCopyManager(ProcessClientService service) {
		this.service = service;
	}

	public synchronized void connect(IProcessItem item) {
		UUID id = item.getItemId();
		Integer n = connections.get(id);
		connections.put(id, n == null ? 1 : n + 1);
		if (!copies.containsKey(id)) {
			IProcessItem copy;
			try {
				copy = service.getMutableCopy(item);
			} catch (TeamRepositoryException e) {
				throw new IllegalStateException(e);
			}
			copies.put(id, copy instanceof IProjectArea ? new ProjectAreaWorkingCopy(copy) : new WorkingCopy(copy));
		}
	}

	public synchronized IProcessItemWorkingCopy getWorkingCopy(IProcessItem item) {
		return copies.get(item.getItemId());
	}

	public synchronized void disconnect(IProcessItem item) {
		UUID id = item.getItemId();
		Integer n = connections.get(id);
		if (n == null)
			return;
		if (n > 1) {
			connections.put(id, n - 1);
		} else {
			connections.remove(id);
			copies.remove(id);
		}
	}
}
