/*
 * Stand-in for the team server's client API (process advice), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common.advice;


import com.ibm.team.process.common.IProcessArea;

/**
 * An operation the process advises on (for example a save), in a process area.
 */
public abstract class AdvisableOperation {

	private final String operationIdentifier;
	private final IProcessArea processArea;

	protected AdvisableOperation(String operationIdentifier, IProcessArea processArea) {
		this.operationIdentifier = operationIdentifier;
		this.processArea = processArea;
	}

	public String getOperationIdentifier() {
		return operationIdentifier;
	}

	public IProcessArea getProcessArea() {
		return processArea;
	}
}
