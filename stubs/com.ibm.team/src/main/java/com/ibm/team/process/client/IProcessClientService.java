/*
 * Stand-in for the team server's client API (process client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.client;


public interface IProcessClientService {

	/** Asks for every property of the items found (the in-process repository always gives all). */
	String ALL_PROPERTIES = "*"; //$NON-NLS-1$
}
