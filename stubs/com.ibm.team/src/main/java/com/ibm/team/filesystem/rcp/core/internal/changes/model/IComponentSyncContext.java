/*
 * Stand-in for the team server's client API (pending changes), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.rcp.core.internal.changes.model;


import com.ibm.team.scm.common.IComponentHandle;

/**
 * The pending changes of one component of a workspace.
 */
public interface IComponentSyncContext {

	IComponentHandle getComponent();

	/** The outgoing, incoming and unresolved sources of the component. */
	Object[] getActivitySources();
}
