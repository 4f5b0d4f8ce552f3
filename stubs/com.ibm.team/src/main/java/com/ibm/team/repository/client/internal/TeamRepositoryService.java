/*
 * Stand-in for the team server's client API (repository connections), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.ITeamRepositoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeamRepositoryService implements ITeamRepositoryService {

	private final Map<String, ITeamRepository> connections = new HashMap<String, ITeamRepository>();
	private final List<ITeamRepository> registered = new ArrayList<ITeamRepository>();
	private final List<IRepositoryServiceListener> listeners = new CopyOnWriteArrayList<IRepositoryServiceListener>();

	public synchronized ITeamRepository[] getTeamRepositories() {
		return registered.toArray(new ITeamRepository[registered.size()]);
	}

	public synchronized ITeamRepository getTeamRepository(String repositoryURI) {
		ITeamRepository repo = connections.get(repositoryURI);
		if (repo == null) {
			repo = new TeamRepository(repositoryURI);
			connections.put(repositoryURI, repo);
		}
		return repo;
	}

	public void addTeamRepository(ITeamRepository repository) {
		synchronized (this) {
			if (repository == null || registered.contains(repository))
				return;
			registered.add(repository);
			connections.put(repository.getRepositoryURI(), repository);
		}
		for (IRepositoryServiceListener l : listeners)
			l.addedRepository(repository);
	}

	public void removeTeamRepository(ITeamRepository repository) {
		synchronized (this) {
			if (!registered.remove(repository)) {
				connections.remove(repository.getRepositoryURI());
				return;
			}
			connections.remove(repository.getRepositoryURI());
		}
		repository.logout();
		for (IRepositoryServiceListener l : listeners)
			l.removedRepository(repository);
	}

	public void addRepositoryServiceListener(IRepositoryServiceListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
}
