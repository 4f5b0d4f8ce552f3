/*
 * Stand-in for the team server's client API (repository items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client;


import java.util.List;

public interface ISharedItemChangeListener {

	/** events: the saved items. */
	void itemsChanged(List events);
}
