/*
 * Stand-in for the team server's client API (repository errors), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common;


public class TeamRepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public TeamRepositoryException(String message) {
		super(message);
	}

	public TeamRepositoryException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
