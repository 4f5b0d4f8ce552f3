/*
 * Stand-in for the framework's MS Project export plug-in (org.eclipse.epf.export.msp), written from this project's callers.
 */
package org.eclipse.epf.export.msp;

import org.eclipse.epf.uma.Process;

/**
 * Exports a process to a Microsoft Project file.
 */
public interface IExportMSPService {

	/**
	 * Exports the process with the given options; true when the file was written.
	 */
	boolean export(Process process, ExportMSPOptions options) throws ExportMSPServiceException;
}
