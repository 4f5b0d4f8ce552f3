/*
 * Stand-in for the team server's client API (source control queries), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.common.dto;


import com.ibm.team.scm.common.IComponentHandle;

import java.util.List;

public interface IComponentLockReport {

	IComponentHandle getComponent();

	List<IVersionableLock> getLocks();
}
