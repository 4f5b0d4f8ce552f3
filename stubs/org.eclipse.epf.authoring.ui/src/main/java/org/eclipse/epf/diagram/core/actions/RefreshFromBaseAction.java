/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.actions package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.actions;

public abstract class RefreshFromBaseAction {
}
