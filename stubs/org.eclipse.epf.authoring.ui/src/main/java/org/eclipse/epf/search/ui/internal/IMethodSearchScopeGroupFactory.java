/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import org.eclipse.swt.widgets.Composite;

/**
 * Makes the scope part of the method search page (extension point
 * org.eclipse.epf.authoring.ui.methodSearch, element searchScopeGroupFactory).
 */
public interface IMethodSearchScopeGroupFactory {

	IMethodSearchScopeGroup createSearchScopeGroup(Composite composite);
}
