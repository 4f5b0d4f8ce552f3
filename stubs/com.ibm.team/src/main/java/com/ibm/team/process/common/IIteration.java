/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


public interface IIteration extends IProcessItem, IIterationHandle {

	String getId();

	String getName();

	IDevelopmentLineHandle getDevelopmentLine();

	/** The enclosing iteration, or null for a top level iteration. */
	IIterationHandle getParent();

	IIterationHandle[] getChildren();
}
