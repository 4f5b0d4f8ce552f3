/*
 * Stand-in for the team server's client API (process requests), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.client.workingcopies;


import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public final class ExecUtil {

	private ExecUtil() {
	}

	/**
	 * Runs the request and returns when it is done. The repository is in this process, so the
	 * request runs on the calling thread.
	 */
	public static void syncExec(ServerRequest request, IProgressMonitor monitor) throws TeamRepositoryException {
		IProgressMonitor m = monitor == null ? new NullProgressMonitor() : monitor;
		m.beginTask(request.getName(), IProgressMonitor.UNKNOWN);
		try {
			request.execute(m);
		} finally {
			m.done();
		}
	}
}
