/*
 * Stand-in for the team server's client API (process client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.client;


import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.client.workingcopies.IWorkingCopyManager;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.process.internal.client.workingcopies.WorkingCopyManager;
import com.ibm.team.process.internal.common.ProcessAttachment;
import com.ibm.team.process.internal.common.ProcessDefinition;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The process client library of a connection. Saving checks what a server checks: a definition
 * needs a process id and a name, and no two definitions share a process id.
 */
public class ProcessClientService implements IProcessItemService {

	private final TeamRepository repository;
	private final ContentCache contentCache = new ContentCache();
	private final WorkingCopyManager workingCopyManager;

	public ProcessClientService(TeamRepository repository) {
		this.repository = repository;
		this.workingCopyManager = new WorkingCopyManager(this);
	}

	public ITeamRepository getTeamRepository() {
		return repository;
	}

	public ContentCache getContentCache() {
		return contentCache;
	}

	public IProcessDefinition createProcessDefinition() {
		return repository.create(ProcessDefinition.class);
	}

	public IProcessAttachment createProcessAttachment() {
		return repository.create(ProcessAttachment.class);
	}

	public IProcessItem getMutableCopy(IProcessItem item) throws TeamRepositoryException {
		IItem stored = repository.load(item.getItemId());
		if (stored != null)
			return (IProcessItem) repository.copy((Item) stored);
		return (IProcessItem) repository.copy(asItem(item));
	}

	public IProcessItem[] save(IProcessItem[] items, IProgressMonitor monitor) throws TeamRepositoryException {
		for (IProcessItem item : items)
			check(item);
		IProcessItem[] saved = new IProcessItem[items.length];
		for (int i = 0; i < items.length; i++)
			saved[i] = (IProcessItem) repository.save(asItem(items[i]));
		return saved;
	}

	public IProcessItem save(IProcessItem item, IProgressMonitor monitor) throws TeamRepositoryException {
		return save(new IProcessItem[] { item }, monitor)[0];
	}

	private void check(IProcessItem item) throws TeamRepositoryException {
		if (item instanceof ProcessDefinition) {
			ProcessDefinition def = (ProcessDefinition) item;
			if (def.getProcessId() == null || def.getProcessId().length() == 0 || def.getName() == null)
				throw new TeamRepositoryException("A process definition needs a process id and a name"); //$NON-NLS-1$
			IProcessDefinition other = findProcessDefinition(def.getProcessId(), ALL_PROPERTIES, null);
			if (other != null && !other.sameItemId(def))
				throw new TeamRepositoryException("A process definition with the id " + def.getProcessId() + " exists already"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private Item asItem(IProcessItem item) throws TeamRepositoryException {
		if (!(item instanceof Item) || ((Item) item).getOrigin() != repository)
			throw new TeamRepositoryException("Not an item of " + repository.getRepositoryURI() + ": " + item); //$NON-NLS-1$ //$NON-NLS-2$
		return (Item) item;
	}

	/**
	 * The properties and monitor arguments are ignored here, and the whole stored definition is
	 * returned. The client library's service instead retrieves only the properties that are named.
	 * Its findAll methods below likewise ignore these arguments here.
	 */
	public IProcessDefinition findProcessDefinition(String processId, String properties, IProgressMonitor monitor)
			throws TeamRepositoryException {
		for (ProcessDefinition def : repository.loadAll(ProcessDefinition.class))
			if (def.getProcessId() != null && def.getProcessId().equals(processId))
				return def;
		return null;
	}

	public List findAllProcessDefinitions(String properties, IProgressMonitor monitor) throws TeamRepositoryException {
		return new ArrayList<ProcessDefinition>(repository.loadAll(ProcessDefinition.class));
	}

	public List findAllProjectAreas(String properties, IProgressMonitor monitor) throws TeamRepositoryException {
		return new ArrayList<ProjectArea>(repository.loadAll(ProjectArea.class));
	}

	public IWorkingCopyManager getWorkingCopyManager() {
		return workingCopyManager;
	}
}
