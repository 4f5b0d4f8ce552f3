/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.epf.uma.MethodElement;

/**
 * Locates the files of a method library's elements.
 */
public interface ILibraryResourceManager {

	/** The absolute path of the folder that holds the element's files. */
	String getPhysicalPath(MethodElement element);

	/** The absolute path of the folder of the element's plug-in. */
	String getPhysicalPluginPath(MethodElement element);

	/** The path of the element's folder relative to the library folder (ends with '/'). */
	String getLogicalPath(MethodElement element);
}
