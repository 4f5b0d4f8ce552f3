/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.viewer package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.viewer;

public abstract class AbstractDiagramGraphicalViewer {
}
