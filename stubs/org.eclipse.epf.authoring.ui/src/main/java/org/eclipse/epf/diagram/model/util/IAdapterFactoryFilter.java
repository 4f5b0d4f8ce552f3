/*
 * Stand-in for the framework's org.eclipse.epf.diagram.model.util package, written from this project's callers.
 */
package org.eclipse.epf.diagram.model.util;

public interface IAdapterFactoryFilter {
}
