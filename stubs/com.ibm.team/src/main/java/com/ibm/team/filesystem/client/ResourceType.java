/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client;


public enum ResourceType {
	FILE, FOLDER
}
