/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.search.ui.SearchUIPlugin;

/**
 * Reads the extension point org.eclipse.epf.authoring.ui.methodSearch. Its elements, each with a
 * "class" attribute: searchOperation (a {@link MethodSearchOperation} subclass; the first one is
 * used), searchScopeGroupFactory ({@link IMethodSearchScopeGroupFactory}; first one used),
 * searchInputFactory ({@link IMethodSearchInputFactory}; all are used, in order) and
 * searchResultProviderFactory ({@link ISearchResultProviderFactory}; first one used).
 */
public final class SearchExtensions {

	public static final String POINT_ID = "org.eclipse.epf.authoring.ui.methodSearch"; //$NON-NLS-1$

	private SearchExtensions() {
	}

	/** New objects of the elements of the given name, in declaration order. */
	public static <T> List<T> create(String elementName, Class<T> type) {
		List<T> result = new ArrayList<T>();
		if (Platform.getExtensionRegistry() == null) {
			return result;
		}
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(POINT_ID)) {
			if (elementName.equals(e.getName())) {
				try {
					Object o = e.createExecutableExtension("class"); //$NON-NLS-1$
					if (type.isInstance(o)) {
						result.add(type.cast(o));
					}
				} catch (CoreException ex) {
					SearchUIPlugin.getDefault().getLogger().logError(ex);
				}
			}
		}
		return result;
	}

	/** A new object of the first element of the given name; null when there is none. */
	public static <T> T createFirst(String elementName, Class<T> type) {
		List<T> all = create(elementName, type);
		return all.isEmpty() ? null : all.get(0);
	}
}
