/*
 * Runs a progress-reporting request for the caller: inline when ThreadCheck allows long operations
 * on the current thread, otherwise in a scheduled user Job that the caller blocks on. A
 * one-element status array is both the job's result slot and the lock used for wait/notify. A
 * failure in the request leaves the job as the status exception and is rethrown to the caller,
 * unchanged if it is a RuntimeException and wrapped in InvocationTargetException otherwise.
 */
package com.ibm.rmc.team.process.ide.ui.internal.util;

import com.ibm.team.process.internal.client.InternalProcessClient;
import com.ibm.team.process.internal.client.workingcopies.Messages;
import com.ibm.team.repository.client.util.ThreadCheck;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ExecUtil {

	public static void syncExec(final IRunnableWithProgress request, final String name, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		if (!ThreadCheck.longOpsProhibited()) {
			// Null is replaced so that both the request and the done() call in finally always get
			// a monitor.
			monitor= getProgressMonitor(monitor);
			try {
				request.run(monitor);
			} finally {
				monitor.done();
			}
			return;
		}
		
		final IStatus[] syncPoint= new IStatus[1];
		
		Job job= new Job(name) {
			
			protected IStatus run(IProgressMonitor monitor) {
				// Wakes the caller as soon as the job starts; the finally block wakes it again
				// when the job exits.
				synchronized(syncPoint) {
					syncPoint.notifyAll();
				}
				try {
					try {
						request.run(monitor);
					} catch (Exception x) {
						// The caller checks the status exception, not its severity, to detect
						// failure.
						return syncPoint[0]= new Status(IStatus.OK, "com.ibm.team.process.client", 0, getName(), x); //$NON-NLS-1$
					}
					return syncPoint[0]= Status.OK_STATUS;
				} finally {
					synchronized(syncPoint) {
						syncPoint.notifyAll();
					}
				}				
			}
		};
		job.setUser(true);
		job.schedule();
		
		try {			
			synchronized(syncPoint) {
				if (syncPoint[0] == null)
					try {
						// A single wait of at most 5 seconds, skipped when a status is already
						// stored; join() below is what blocks until the job ends.
						syncPoint.wait(5000);
					} catch (InterruptedException e) {
						// keep on trying
					}
			}
			job.join();
			IStatus result= job.getResult();
			if (result != null && result.getException() != null) {
				if (result.getException() instanceof RuntimeException)
					throw ((RuntimeException) result.getException());
				else
					throw new InvocationTargetException(result.getException());
			}
			InternalProcessClient.log(Messages.getString("ExecUtil.0")); //$NON-NLS-1$		
		} catch (InterruptedException e) {
			throw e;
		}
	}
	
	private static IProgressMonitor getProgressMonitor(IProgressMonitor monitor) {
		if (monitor == null)
			monitor= new NullProgressMonitor();
		return monitor;
	}

}
