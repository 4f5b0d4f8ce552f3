/*
 * Stand-in for the team server's client API (source control queries), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.common.dto;


import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.scm.common.IVersionableHandle;

/**
 * A versionable locked by a user in a stream.
 */
public interface IVersionableLock {

	IVersionableHandle getVersionable();

	IContributorHandle getContributor();
}
