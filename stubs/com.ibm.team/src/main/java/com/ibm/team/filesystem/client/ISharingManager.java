/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client;


import com.ibm.team.filesystem.client.internal.PathLocation;

public interface ISharingManager {

	/** The shareable at the local path, or null when the path lies in no share. */
	IShareable findShareable(PathLocation location, ResourceType type);
}
