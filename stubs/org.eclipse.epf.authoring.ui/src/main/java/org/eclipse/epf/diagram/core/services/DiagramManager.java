/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.services package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.services;

public abstract class DiagramManager {
}
