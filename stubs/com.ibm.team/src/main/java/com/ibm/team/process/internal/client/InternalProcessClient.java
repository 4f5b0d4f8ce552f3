/*
 * Stand-in for the team server's client API (process logging), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.client;


import com.ibm.team.repository.client.internal.Log;

public final class InternalProcessClient {

	private InternalProcessClient() {
	}

	public static void log(String message) {
		Log.info(InternalProcessClient.class, message);
	}
}
