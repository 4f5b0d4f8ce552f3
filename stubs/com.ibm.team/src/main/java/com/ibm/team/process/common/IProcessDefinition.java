/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


/**
 * A process template: its id, name, description, process data (specification, state, guidance)
 * and attachments (for example the zipped process web site).
 */
public interface IProcessDefinition extends IProcessContainer, IProcessDefinitionHandle {

	String getProcessId();

	void setProcessId(String processId);

	String getName();

	void setName(String name);

	IDescription getDescription();

	String getProcessContentPath();

	void setProcessContentPath(String path);
}
