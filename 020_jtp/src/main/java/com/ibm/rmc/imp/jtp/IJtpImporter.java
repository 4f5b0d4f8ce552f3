/*
 * Declares two ways to import practices: one takes file-system paths for the archive and library,
 * the other an archive File and an open MethodLibrary. INSTANCE supplies the shared
 * implementation.
 */
package com.ibm.rmc.imp.jtp;

import com.ibm.rmc.imp.jtp.internal.JtpImporter;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.uma.MethodLibrary;

public interface IJtpImporter {

	IJtpImporter INSTANCE = new JtpImporter();

	void importPractices(String importArchivePath, String language,
			String libraryPath, IProgressMonitor monitor)
			throws JtpImportException;

	void importPractices(File importArchive, String language,
			MethodLibrary library, IProgressMonitor monitor)
			throws JtpImportException;
}
