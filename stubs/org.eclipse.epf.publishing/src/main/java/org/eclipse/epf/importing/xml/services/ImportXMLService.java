/*
 * Stand-in for the framework's XML import plug-in (org.eclipse.epf.importing.xml.services), written from this project's callers.
 */
package org.eclipse.epf.importing.xml.services;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.export.services.MethodLibraryCopier;
import org.eclipse.epf.importing.xml.ImportXMLPlugin;
import org.eclipse.epf.importing.xml.ImportXMLResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.osgi.util.NLS;

/**
 * Imports an XML file written by the XML export into the current library: its plug-ins and
 * configurations are copied in, replacing those of the same GUID, references are joined by GUID,
 * and the library is saved and opened again.
 */
public class ImportXMLService {

	/** The library read from the XML file (set by loadXml). */
	protected XMLLibrary xmlLib;

	/** The reason the last step failed, or null. */
	protected String errorMsg;

	public ImportXMLService() {
	}

	/** Reads the XML file; false (see getErrorMsg) when it holds no method library. */
	public boolean loadXml(String xmlFile) {
		errorMsg = null;
		if (xmlLib != null) {
			xmlLib.unload();
		}
		xmlLib = new XMLLibrary(xmlFile);
		try {
			if (xmlLib.load()) {
				return true;
			}
		} catch (Exception e) {
			ImportXMLPlugin.getDefault().getLogger().logError(e);
		}
		errorMsg = NLS.bind(ImportXMLResources.importXMLError_reason, xmlFile);
		return false;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/** Copies the content of the XML file into the current library and runs postImportOperation. */
	public void doImport(IProgressMonitor monitor) {
		try {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			if (lib == null || xmlLib == null || xmlLib.getLibrary() == null) {
				errorMsg = ImportXMLResources.importXMLError_msg;
				return;
			}
			MethodLibraryCopier.importInto(lib, xmlLib.getPlugins(), xmlLib.getConfigurations());
			postImportOperation(monitor);
		} catch (Exception e) {
			errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			ImportXMLPlugin.getDefault().getLogger().logError(e);
		}
	}

	/** After the import: the XML library is unloaded and the current library opened again. */
	protected void postImportOperation(IProgressMonitor monitor) throws Exception {
		if (xmlLib != null) {
			xmlLib.unload();
		}
		LibraryService.getInstance().reopenCurrentMethodLibrary();
	}
}
