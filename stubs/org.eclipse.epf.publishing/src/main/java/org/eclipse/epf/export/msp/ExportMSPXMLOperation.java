/*
 * Stand-in for the framework's MS Project export plug-in (org.eclipse.epf.export.msp), written from this project's callers.
 */
package org.eclipse.epf.export.msp;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.edit.util.IRunnableWithProgress;
import org.eclipse.epf.publishing.services.PublishManager;

/**
 * Publishes the web site of an MS Project export with a progress monitor; a failure is kept for
 * getException rather than thrown.
 */
public class ExportMSPXMLOperation implements IRunnableWithProgress {

	private final PublishManager publishMgr;

	private Exception exception;

	public ExportMSPXMLOperation(PublishManager publishMgr) {
		this.publishMgr = publishMgr;
	}

	public Exception getException() {
		return exception;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		exception = null;
		monitor.beginTask("", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		monitor.setTaskName(ExportMSPResources.exportMSPWizard_title);
		try {
			publishMgr.publish(monitor);
		} catch (Exception e) {
			exception = e;
		} finally {
			monitor.done();
		}
	}
}
