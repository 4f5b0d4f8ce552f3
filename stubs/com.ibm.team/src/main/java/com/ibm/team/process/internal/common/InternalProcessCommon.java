/*
 * Stand-in for the team server's client API (process logging), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import com.ibm.team.repository.client.internal.Log;

public final class InternalProcessCommon {

	private InternalProcessCommon() {
	}

	public static void log(Throwable t) {
		Log.error(InternalProcessCommon.class, t.getMessage(), t);
	}
}
