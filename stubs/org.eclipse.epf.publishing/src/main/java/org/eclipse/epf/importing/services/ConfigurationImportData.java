/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing.services), written from this project's callers.
 */
package org.eclipse.epf.importing.services;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.export.services.LibraryLocationData;

/**
 * What a configuration import reads and imports: the folder of the exported library, and the
 * elements (ElementDiffTree: plug-ins and configurations) chosen to be imported.
 */
public class ConfigurationImportData {

	/** The folder of the library to import (it holds library.xmi). */
	public LibraryLocationData llData = new LibraryLocationData();

	/** The ElementDiffTree of each plug-in and configuration to import. */
	public List<Object> importList = new ArrayList<Object>();

	/** The reason the last step failed, or null. */
	public String errorMsg;
}
