/*
 * Stand-in for the team server's client API (work items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.model;


import com.ibm.team.repository.common.IItemHandle;

/**
 * A category of a project area ("filed against").
 */
public interface ICategoryHandle extends IItemHandle {
}
