/*
 * Stand-in for the team server's client API (local sharing), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.client;


import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

/**
 * Where a share comes from: repository, workspace and component.
 */
public interface ISharingDescriptor {

	String getRepositoryURI();

	IWorkspaceHandle getConnectionHandle();

	IComponentHandle getComponent();
}
