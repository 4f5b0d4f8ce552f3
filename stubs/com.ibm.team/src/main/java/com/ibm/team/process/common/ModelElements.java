/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


/**
 * Element and attribute names of the process XML documents.
 */
public class ModelElements {

	public static final String PROCESS_NAMESPACE = "http://com.ibm.team.process"; //$NON-NLS-1$
}
