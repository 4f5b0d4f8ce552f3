/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import org.eclipse.epf.library.persistence.ILibraryResourceSet;

/**
 * Creates the resource set of an XMI method library. A subclass contributed to the extension
 * point org.eclipse.epf.library.resourceSetFactories (type "xmi") replaces it.
 */
public class XMILibraryResourceSetFactory {

	public ILibraryResourceSet createLibraryResourceSet() {
		return new MultiFileResourceSetImpl();
	}
}
