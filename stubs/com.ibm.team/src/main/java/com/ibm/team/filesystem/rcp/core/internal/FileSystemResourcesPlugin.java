/*
 * Stand-in for the team server's client API (pending changes), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.rcp.core.internal;


import com.ibm.team.filesystem.rcp.core.internal.changes.model.ComponentSyncModel;
import com.ibm.team.filesystem.rcp.core.internal.changes.model.IComponentSyncModel;

public final class FileSystemResourcesPlugin {

	private static final IComponentSyncModel MODEL = new ComponentSyncModel();

	private FileSystemResourcesPlugin() {
	}

	public static IComponentSyncModel getComponentSyncModel() {
		return MODEL;
	}
}
