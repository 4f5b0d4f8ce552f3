/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.project), written from this project's callers.
 */
package org.eclipse.epf.library.project;

public class MethodLibraryProjectNature {
}
