/*
 * Stand-in for the team server's client API (source control queries), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.common.dto;


import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The locks findLocks looks for: those in the streams and components given, and of the versionables
 * given (of any versionable when none is given). The lists can be changed.
 */
public interface ILockSearchCriteria {

	interface Factory {
		ILockSearchCriteria newInstance();
	}

	Factory FACTORY = new Factory() {
		public ILockSearchCriteria newInstance() {
			return new ILockSearchCriteria() {
				private final List<IWorkspaceHandle> streams = new ArrayList<IWorkspaceHandle>();
				private final List<IComponentHandle> components = new ArrayList<IComponentHandle>();
				private final List<IVersionableHandle> versionables = new ArrayList<IVersionableHandle>();

				public List<IWorkspaceHandle> getStreams() {
					return streams;
				}

				public List<IComponentHandle> getComponents() {
					return components;
				}

				public List<IVersionableHandle> getVersionables() {
					return versionables;
				}
			};
		}
	};

	List<IWorkspaceHandle> getStreams();

	List<IComponentHandle> getComponents();

	List<IVersionableHandle> getVersionables();
}
