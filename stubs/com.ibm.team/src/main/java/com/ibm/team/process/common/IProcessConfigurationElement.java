/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


/**
 * An element of a process specification as parsed.
 */
public interface IProcessConfigurationElement {

	String getName();

	String getAttribute(String name);

	IProcessConfigurationElement[] getChildren();
}
