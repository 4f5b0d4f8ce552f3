/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import org.eclipse.swt.widgets.Composite;

/**
 * Adds controls to the method search page (declared in the extension point
 * org.eclipse.epf.authoring.ui.methodSearch, element searchInputFactory). The parent has a
 * two-column grid layout.
 */
public interface IMethodSearchInputFactory {

	IMethodSearchInputExtension createSearchInput(Composite composite);
}
