/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client;


import org.eclipse.core.runtime.IStatus;

/**
 * The outcome of saving a work item.
 */
public interface IDetailedStatus extends IStatus {
}
