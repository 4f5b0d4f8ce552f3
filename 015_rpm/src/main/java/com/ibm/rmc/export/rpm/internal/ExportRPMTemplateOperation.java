/*
 * Runs a publish manager's publish step under a progress monitor and records the outcome for the
 * caller: the published URL on success or the caught exception on failure. Callers run it, then
 * read getException and getPublishedUrl.
 */
package com.ibm.rmc.export.rpm.internal;

import com.ibm.rmc.export.rpm.ExportRPMResources;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A runnable with progress that will execute the export operation.
 * 
 */
public class ExportRPMTemplateOperation implements IRunnableWithProgress {
	private PublishManager publishMgr;

	private String published_url;

	private Exception exception;

	/**
	 * Creates a new instance
	 * 
	 */
	public ExportRPMTemplateOperation(PublishManager mgr) {
		this.publishMgr = mgr;

	}

	public String getPublishedUrl() {
		return published_url;
	}

	public Exception getException() {
		return exception;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		// Cleared first so a rerun does not report an earlier failure.
		exception = null;

		monitor.beginTask("", IProgressMonitor.UNKNOWN); //$NON-NLS-1$		
		monitor.setTaskName(ExportRPMResources.exportTemplateTask_name);

		try {
			publishMgr.publish(monitor);
			// Read only after publish returns, so on failure the URL keeps its earlier value, null
			// on a first run.
			published_url = publishMgr.getPublishedUrl();
		} catch (Exception e) {
			exception = e;
		} finally {
			monitor.done();
		}
	}
}
