/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Gives the providers of the method search result page (extension point
 * org.eclipse.epf.authoring.ui.methodSearch, element searchResultProviderFactory); a null provider
 * means the default one.
 */
public interface ISearchResultProviderFactory {

	IStructuredContentProvider createTableContentProvider();

	ITreeContentProvider createTreeContentProvider();

	ILabelProvider createLabelProvider();
}
