/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client;


import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.scm.client.internal.WorkspaceManager;

import java.util.HashMap;
import java.util.Map;

public final class SCMPlatform {

	private static final Map<ITeamRepository, IWorkspaceManager> MANAGERS = new HashMap<ITeamRepository, IWorkspaceManager>();

	private SCMPlatform() {
	}

	public static synchronized IWorkspaceManager getWorkspaceManager(ITeamRepository repository) {
		IWorkspaceManager manager = MANAGERS.get(repository);
		if (manager == null) {
			manager = new WorkspaceManager((TeamRepository) repository);
			MANAGERS.put(repository, manager);
		}
		return manager;
	}
}
