/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


/**
 * A timeline of a project area with its top level iterations.
 */
public interface IDevelopmentLine extends IProcessItem, IDevelopmentLineHandle {

	String getId();

	String getName();

	IIterationHandle[] getIterations();
}
