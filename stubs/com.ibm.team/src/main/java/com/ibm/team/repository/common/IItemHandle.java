/*
 * Stand-in for the team server's client API (repository items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common;


/**
 * Reference to an item of a repository; full items implement it too.
 */
public interface IItemHandle {

	UUID getItemId();

	/** The repository (an ITeamRepository on the client) the handle came from. */
	Object getOrigin();

	boolean hasFullState();

	boolean sameItemId(IItemHandle other);
}
