/*
 * Stand-in for the team server's client API (hyperlinks), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.foundation.rcp.core.hyperlinks;


/**
 * Where a hyperlink was activated (for example the part showing it); handlers may ignore it.
 */
public class ContextProvider {
}
