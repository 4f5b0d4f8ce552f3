/*
 * Stand-in for the team server's client API (repository connections), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client;


import com.ibm.team.repository.client.internal.TeamRepositoryService;

public final class TeamPlatform {

	private static final ITeamRepositoryService SERVICE = new TeamRepositoryService();

	private TeamPlatform() {
	}

	public static ITeamRepositoryService getTeamRepositoryService() {
		return SERVICE;
	}
}
