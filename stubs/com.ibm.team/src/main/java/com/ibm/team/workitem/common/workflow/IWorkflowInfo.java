/*
 * Stand-in for the team server's client API (work items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.workflow;


/**
 * The workflow bound to a category of work item types. Equal when the identifiers are.
 */
public interface IWorkflowInfo {

	String getIdentifier();

	String getName();
}
