/*
 * Stand-in for the framework's org.eclipse.epf.library.diagram.providers package, written from this project's callers.
 */
package org.eclipse.epf.library.diagram.providers;

public interface IDiagramIconProvider {
}
