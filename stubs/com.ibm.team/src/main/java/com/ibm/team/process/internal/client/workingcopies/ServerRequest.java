/*
 * Stand-in for the team server's client API (process requests), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.client.workingcopies;


import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A named piece of work against the repository, run by ExecUtil.
 */
public abstract class ServerRequest {

	private final String name;

	public ServerRequest(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void execute(IProgressMonitor monitor) throws TeamRepositoryException;
}
