/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

/**
 * The scope part of the method search page.
 */
public interface IMethodSearchScopeGroup {

	MethodSearchScopeViewer getSearchScopeViewer();
}
