/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.providers;

import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Makes the filter of a configuration view (extension point
 * org.eclipse.epf.authoring.ui.contentProviderFactories, element "contentProviderFactory",
 * attributes "view", the id of the view, and "class").
 */
public interface IContentProviderFactory {

	IFilter createFilter(MethodConfiguration config, TreeViewer viewer);
}
