/*
 * Stand-in for the framework's library services (org.eclipse.epf.services), written from this project's callers.
 */
package org.eclipse.epf.services;

import java.io.File;

import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * A persister that keeps a method library in a folder of files.
 */
public interface IFileBasedLibraryPersister extends ILibraryPersister {

	/** Creates (if needed) and returns the folder of a new plug-in of the library. */
	File createMethodPluginFolder(String pluginName, MethodLibrary library);

	/** The folder new configurations of the library are saved in (created if needed). */
	File getDefaultMethodConfigurationFolder(MethodLibrary library);

	/** The folder new configurations are saved in; create: whether to create it when missing. */
	File getDefaultMethodConfigurationFolder(MethodLibrary library, boolean create);

	void setDefaultMethodConfigurationFolder(MethodLibrary library, File folder);

	/** The absolute path of the folder that holds the element's files. */
	String getFolderAbsolutePath(MethodElement e);

	/** The path of the element's folder relative to its plug-in's folder. */
	String getFolderRelativePath(MethodElement e);
}
