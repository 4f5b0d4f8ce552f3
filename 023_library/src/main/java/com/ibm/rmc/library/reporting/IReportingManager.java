/*
 * Runs a report and returns its outcome as an Eclipse status.
 */
package com.ibm.rmc.library.reporting;

import org.eclipse.core.runtime.IStatus;

public interface IReportingManager {
	public IStatus executeReporting();
}
