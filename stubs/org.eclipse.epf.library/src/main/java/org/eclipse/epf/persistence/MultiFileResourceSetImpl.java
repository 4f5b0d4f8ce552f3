/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

public class MultiFileResourceSetImpl extends org.eclipse.emf.ecore.resource.impl.ResourceSetImpl implements org.eclipse.epf.library.persistence.ILibraryResourceSet {
}
