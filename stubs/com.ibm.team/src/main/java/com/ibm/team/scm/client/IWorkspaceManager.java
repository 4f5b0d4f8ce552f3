/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client;


import com.ibm.team.repository.client.util.IListener;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.ILockSearchCriteria;
import com.ibm.team.scm.common.dto.ILockSearchResult;
import com.ibm.team.scm.common.dto.IWorkspaceSearchCriteria;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Source control of one repository: workspaces, streams and the locks users hold on versionables
 * in streams.
 */
public interface IWorkspaceManager {

	/** An acquire or release of one lock, done by applyLockOperations. */
	interface IVersionableLockOperation {
	}

	interface IVersionableLockOperationFactory {
		IVersionableLockOperation acquire(IVersionableHandle versionable, IWorkspaceConnection stream,
				IComponentHandle component);

		/** force: release a lock another user holds. */
		IVersionableLockOperation release(IVersionableHandle versionable, IWorkspaceConnection stream,
				IComponentHandle component, boolean force);
	}

	/** Listeners of the topic "user_locks" hear of every applied lock change. */
	void addGenericListener(String topic, IListener listener);

	void removeGenericListener(String topic, IListener listener);

	List<IWorkspaceHandle> findWorkspaces(IWorkspaceSearchCriteria criteria, int maxResults, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor)
			throws TeamRepositoryException;

	ILockSearchResult findLocks(ILockSearchCriteria criteria, int maxResults, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IVersionableLockOperationFactory lockOperationFactory();

	/**
	 * Applies all operations or none: acquiring a lock another user holds, or releasing it without
	 * force, refuses the whole set.
	 */
	void applyLockOperations(Collection<IVersionableLockOperation> operations, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
