/*
 * Stand-in for the team server's client API (process authoring utilities), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.authoring.app.util;


public class ProcessAuthoringException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessAuthoringException(String message) {
		super(message);
	}

	public ProcessAuthoringException(Throwable cause) {
		super(cause);
	}
}
