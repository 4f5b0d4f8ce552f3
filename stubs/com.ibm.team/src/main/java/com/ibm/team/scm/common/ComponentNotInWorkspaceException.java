/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.common;


import com.ibm.team.repository.common.TeamRepositoryException;

public class ComponentNotInWorkspaceException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public ComponentNotInWorkspaceException(String message) {
		super(message);
	}
}
