/*
 * Stand-in for the team server's client API (pending changes), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.ui.changes.configuration;


import com.ibm.team.filesystem.rcp.core.internal.changes.model.IComponentSyncContext;

import java.util.Arrays;
import java.util.List;

public final class LocalConfiguration {

	private LocalConfiguration() {
	}

	/** The activity sources of the component shown to the user: all of them. */
	public static List<Object> getVisibleActivitySources(IComponentSyncContext context) {
		return Arrays.asList(context.getActivitySources());
	}
}
