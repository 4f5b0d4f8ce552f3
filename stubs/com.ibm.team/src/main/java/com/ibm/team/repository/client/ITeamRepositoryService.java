/*
 * Stand-in for the team server's client API (repository connections), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client;


/**
 * The connections the client knows.
 */
public interface ITeamRepositoryService {

	interface IRepositoryServiceListener {
		void addedRepository(ITeamRepository repository);

		void removedRepository(ITeamRepository repository);
	}

	/** The registered connections. */
	ITeamRepository[] getTeamRepositories();

	/**
	 * The connection for the URI: a registered one, or a new one that addTeamRepository registers.
	 * The same object is returned for the same URI.
	 */
	ITeamRepository getTeamRepository(String repositoryURI);

	void addTeamRepository(ITeamRepository repository);

	void removeTeamRepository(ITeamRepository repository);

	void addRepositoryServiceListener(IRepositoryServiceListener listener);
}
