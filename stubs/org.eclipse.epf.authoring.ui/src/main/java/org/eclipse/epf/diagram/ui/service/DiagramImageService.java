/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.service package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.service;

public abstract class DiagramImageService {
}
