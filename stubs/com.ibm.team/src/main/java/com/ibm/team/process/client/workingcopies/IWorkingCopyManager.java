/*
 * Stand-in for the team server's client API (process working copies), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.client.workingcopies;


import com.ibm.team.process.common.IProcessItem;

/**
 * Keeps one working copy per connected item until it is disconnected.
 */
public interface IWorkingCopyManager {

	void connect(IProcessItem item);

	/** The working copy of a connected item, or null. */
	IProcessItemWorkingCopy getWorkingCopy(IProcessItem item);

	void disconnect(IProcessItem item);
}
