/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client;


import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.ComponentNotInWorkspaceException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.List;

/**
 * A repository workspace or stream, read afresh on every call.
 */
public interface IWorkspaceConnection {

	IWorkspaceHandle getResolvedWorkspace();

	String getName();

	String getDescription();

	boolean isStream();

	/** The handles (IComponentHandle) of the components the workspace holds. */
	List getComponents() throws TeamRepositoryException;

	IConfiguration configuration(IComponentHandle component) throws ItemNotFoundException,
			ComponentNotInWorkspaceException;
}
