/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

public class MethodLibraryPersister implements org.eclipse.epf.services.IFileBasedLibraryPersister {
}
