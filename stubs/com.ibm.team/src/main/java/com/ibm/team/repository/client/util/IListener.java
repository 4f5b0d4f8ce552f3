/*
 * Stand-in for the team server's client API (repository events), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.util;


import java.util.List;

public interface IListener {

	void handleEvents(List events);
}
