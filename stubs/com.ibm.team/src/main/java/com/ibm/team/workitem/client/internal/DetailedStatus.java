/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.workitem.client.IDetailedStatus;

import org.eclipse.core.runtime.Status;

class DetailedStatus extends Status implements IDetailedStatus {

	DetailedStatus(int severity, String message, Throwable exception) {
		super(severity, "com.ibm.team.workitem.client", message, exception); //$NON-NLS-1$
	}
}
