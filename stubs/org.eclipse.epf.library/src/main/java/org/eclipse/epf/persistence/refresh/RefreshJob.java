/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.refresh), written from this project's callers.
 */
package org.eclipse.epf.persistence.refresh;

public class RefreshJob extends org.eclipse.core.runtime.jobs.Job {
	private RefreshJob() {
		super("Refresh");
	}

	protected org.eclipse.core.runtime.IStatus run(org.eclipse.core.runtime.IProgressMonitor monitor) {
		return org.eclipse.core.runtime.Status.OK_STATUS;
	}
}
