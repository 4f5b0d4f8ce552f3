/*
 * Stand-in for the team server's client API (source control queries), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.common.dto;


/**
 * What findWorkspaces looks for: kind 1 finds streams, kind 0 repository workspaces, any other
 * kind both.
 */
public interface IWorkspaceSearchCriteria {

	interface Factory {
		IWorkspaceSearchCriteria newInstance();
	}

	Factory FACTORY = new Factory() {
		public IWorkspaceSearchCriteria newInstance() {
			return new IWorkspaceSearchCriteria() {
				private int kind = 2;

				public void setKind(int kind) {
					this.kind = kind;
				}

				public int getKind() {
					return kind;
				}
			};
		}
	};

	void setKind(int kind);

	int getKind();
}
