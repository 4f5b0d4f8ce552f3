/*
 * Stand-in for the team server's client API (source control queries), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.common.dto;


import java.util.List;

public interface ILockSearchResult {

	/** One report per stream that holds matching locks. */
	List<IStreamLockReport> getReports();
}
