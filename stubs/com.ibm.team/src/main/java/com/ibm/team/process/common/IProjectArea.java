/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


public interface IProjectArea extends IProcessArea, IProjectAreaHandle {

	/** The process definition (template) the area was created from. */
	IProcessDefinitionHandle getProcessDefinition();

	IDevelopmentLineHandle[] getDevelopmentLines();
}
