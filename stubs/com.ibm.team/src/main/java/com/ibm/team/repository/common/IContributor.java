/*
 * Stand-in for the team server's client API (repository users), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common;


/**
 * A user of the repository.
 */
public interface IContributor extends IItem, IContributorHandle {

	String getUserId();

	String getName();
}
