/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


import com.ibm.team.repository.common.IItemHandle;

public interface IIterationHandle extends IItemHandle {
}
