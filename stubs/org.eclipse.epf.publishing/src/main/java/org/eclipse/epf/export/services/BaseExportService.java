/*
 * Stand-in for the framework's export plug-in (org.eclipse.epf.export.services), written from this project's callers.
 */
package org.eclipse.epf.export.services;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An export that a wizard runs with a progress monitor.
 */
public abstract class BaseExportService {

	public BaseExportService() {
	}

	/** Runs the export; errors are reported through the export's data. */
	public abstract void run(IProgressMonitor monitor);
}
