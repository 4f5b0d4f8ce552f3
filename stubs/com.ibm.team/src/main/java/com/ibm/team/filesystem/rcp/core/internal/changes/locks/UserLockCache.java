/*
 * Stand-in for the team server's client API (locks), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.rcp.core.internal.changes.locks;


import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.internal.LocalStore;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.WorkspaceManager;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * The locks of the logged in repositories as last read, by stream, component and versionable.
 */
public final class UserLockCache {

	private static final UserLockCache INSTANCE = new UserLockCache();

	private Map<String, IContributor> locks = new HashMap<String, IContributor>();

	private UserLockCache() {
	}

	public static UserLockCache get() {
		return INSTANCE;
	}

	/** Reads the locks of every registered, logged in repository again. */
	public synchronized void updateUserLockedShareables() {
		Map<String, IContributor> read = new HashMap<String, IContributor>();
		for (ITeamRepository r : TeamPlatform.getTeamRepositoryService().getTeamRepositories()) {
			if (!(r instanceof TeamRepository) || !r.loggedIn())
				continue;
			TeamRepository repo = (TeamRepository) r;
			try {
				LocalStore store = repo.store();
				Map<String, UUID> copy;
				synchronized (store) {
					copy = new HashMap<String, UUID>(store.getData().locks);
				}
				for (Map.Entry<String, UUID> e : copy.entrySet()) {
					IItem holder = repo.load(e.getValue());
					if (holder instanceof IContributor)
						read.put(repo.getRepositoryURI() + ' ' + e.getKey(), (IContributor) holder);
				}
			} catch (TeamRepositoryException e) {
				// a repository that cannot be read has no known locks
			}
		}
		locks = read;
	}

	/** The user holding the lock of the versionable in the stream's component, or null. */
	public synchronized IContributor getLock(IVersionableHandle versionable, IWorkspaceConnection stream,
			IComponentHandle component) {
		ITeamRepository repo = (ITeamRepository) versionable.getOrigin();
		return locks.get(repo.getRepositoryURI() + ' ' + WorkspaceManager.lockKey(
				stream.getResolvedWorkspace().getItemId(), component.getItemId(), versionable.getItemId()));
	}
}
