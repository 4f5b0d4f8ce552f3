/*
 * Declares three export operations, each taking a progress monitor and throwing
 * JtpExportException: two take a library and configuration, as file path and name or as model
 * objects, plus an output archive path.
 */
package com.ibm.rmc.export.jtp;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;

public interface IJtpExporter {
	
	void exportLibrary(String methodLibraryFile, String methodConfiguration, String outputArchiveFile, IProgressMonitor monitor) throws JtpExportException;

	void exportLibrary(MethodLibrary methodLibrary, MethodConfiguration config, String outputArchiveFile, IProgressMonitor monitor) throws JtpExportException;

	void export(IProgressMonitor monitor) throws JtpExportException;

}
