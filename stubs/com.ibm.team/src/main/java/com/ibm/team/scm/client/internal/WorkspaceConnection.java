/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client.internal;


import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.ComponentNotInWorkspaceException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceConnection implements IWorkspaceConnection {

	private final TeamRepository repository;
	private final UUID workspace;

	public WorkspaceConnection(TeamRepository repository, UUID workspace) {
		this.repository = repository;
		this.workspace = workspace;
	}

	public TeamRepository getRepository() {
		return repository;
	}

	/** The stored workspace, read afresh. */
	public Workspace workspace() throws ItemNotFoundException {
		IItem item;
		try {
			item = repository.load(workspace);
		} catch (ItemNotFoundException e) {
			throw e;
		} catch (TeamRepositoryException e) {
			throw new ItemNotFoundException(e.getMessage());
		}
		if (!(item instanceof Workspace))
			throw new ItemNotFoundException("No workspace " + workspace); //$NON-NLS-1$
		return (Workspace) item;
	}

	public IWorkspaceHandle getResolvedWorkspace() {
		return repository.handle(IWorkspaceHandle.class, workspace);
	}

	public String getName() {
		try {
			return workspace().getName();
		} catch (ItemNotFoundException e) {
			return null;
		}
	}

	public String getDescription() {
		// Returns the workspace name as the description, whereas the real connection returns the
		// workspace's own description text, which is kept apart from its name.
		return getName();
	}

	public boolean isStream() {
		try {
			return workspace().isStream();
		} catch (ItemNotFoundException e) {
			return false;
		}
	}

	public List getComponents() throws TeamRepositoryException {
		List<IComponentHandle> list = new ArrayList<IComponentHandle>();
		for (UUID id : workspace().getComponentIds())
			list.add(repository.handle(IComponentHandle.class, id));
		return list;
	}

	public IConfiguration configuration(IComponentHandle component) throws ItemNotFoundException,
			ComponentNotInWorkspaceException {
		if (workspace().states(component.getItemId()) == null)
			throw new ComponentNotInWorkspaceException("The workspace " + getName() + " does not hold the component " + component.getItemId()); //$NON-NLS-1$ //$NON-NLS-2$
		return new Configuration(this, component.getItemId());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WorkspaceConnection && ((WorkspaceConnection) o).workspace.equals(workspace)
				&& ((WorkspaceConnection) o).repository == repository;
	}

	@Override
	public int hashCode() {
		return workspace.hashCode();
	}
}
