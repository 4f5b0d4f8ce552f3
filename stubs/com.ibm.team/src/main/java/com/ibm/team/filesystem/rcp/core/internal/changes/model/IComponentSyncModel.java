/*
 * Stand-in for the team server's client API (pending changes), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.rcp.core.internal.changes.model;


import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.repository.client.util.IListener;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The pending changes of the shared components: what the local files have that is not checked in
 * (unresolved), what the workspace has that its stream has not (outgoing) and the reverse
 * (incoming).
 */
public interface IComponentSyncModel {

	/** Computes the pending changes again; listeners hear of it. */
	void refresh(boolean force, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException;

	IWorkspaceSyncContext[] getWorkspaceSyncContexts();

	void addGenericListener(IListener listener);

	void removeGenericListener(IListener listener);
}
