/*
 * Stand-in for the team server's client API (pending changes), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.rcp.core.internal.changes.model;


import java.util.List;

/**
 * A set of changes, with the folders that group them.
 */
public interface IRemoteActivity {

	/** The folders (IActivityFolder) of the activity. */
	List<Object> getFolders();

	/** The changes (IRemoteChangeSummary) of the activity. */
	List<Object> getChanges();
}
