/*
 * Imports practices by unzipping the archive into a fresh temporary directory, running an
 * ImportHelper over the extracted files for the chosen language and library, and deleting that
 * directory afterwards. The path-based variant opens the library as XMI first and then delegates
 * to the File-based one.
 */
package com.ibm.rmc.imp.jtp.internal;

import com.ibm.rmc.imp.jtp.IJtpImporter;
import com.ibm.rmc.imp.jtp.JtpImportException;
import com.ibm.team.process.internal.authoring.app.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;

public class JtpImporter implements IJtpImporter {

	static final String PLUGIN_ID = "com.ibm.rmc.imp.jtp"; 

	@Override
	public void importPractices(File importArchive, String language,
			MethodLibrary library, IProgressMonitor monitor) throws JtpImportException {
		// Extract the archive into a unique temporary directory
		File destination = new File(System.getProperty("java.io.tmpdir"),
				"rmc-import" + EcoreUtil.generateUUID());
		try {
			try {
				FileUtil.unzip(importArchive, destination, monitor);
			} catch (IOException e) {
				throw new JtpImportException ("Error extracting import archive." , e);
			}
			ImportHelper helper = new ImportHelper(destination, language, library);

			helper.doImport(monitor);
		} finally {
			// Runs even when unzipping or doImport throws, so a partial extraction is still
			// removed from the temp directory.
			org.eclipse.epf.common.utils.FileUtil.deleteTree(destination);
		}

	}

	@Override
	public void importPractices(String importArchivePath, String language,
			String libraryPath, IProgressMonitor monitor) throws JtpImportException {
		try {
			MethodLibrary methodLibrary = LibraryService.getInstance().openMethodLibrary("xmi", new File(libraryPath).toURI());  
			// If the library service returns no library, the import is skipped and no exception is
			// raised.
			if (null == methodLibrary) {
				return;
			}
			importPractices(new File(importArchivePath), language, methodLibrary, monitor);
		} catch (Exception e) {
			// Every exception is wrapped here, including a JtpImportException from the delegate,
			// which then becomes the cause of a new one.
			throw new JtpImportException (e);
		}

	}

}
