/*
 * Stand-in for the team server's client API (process advice), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common.advice;


/**
 * A report of the process on an operation or on one participant of it.
 */
public interface IProcessReport {
}
