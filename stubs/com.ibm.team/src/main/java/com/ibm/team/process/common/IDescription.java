/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


/**
 * The description of a process definition.
 */
public interface IDescription {

	String getSummary();

	void setSummary(String summary);
}
