/*
 * Gives the search view this package's tree content provider and label provider, with a new
 * instance on each call; createTableContentProvider returns null, so no table content provider is
 * offered.
 */
package com.ibm.rmc.search.ui.extensions;

import org.eclipse.epf.search.ui.internal.ISearchResultProviderFactory;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class SearchResultProviderFactory implements ISearchResultProviderFactory {

    public IStructuredContentProvider createTableContentProvider() {
        return null;
    }

    public ITreeContentProvider createTreeContentProvider() {
        return new SearchResultTreeContentProvider();
    }

    public ILabelProvider createLabelProvider() {
        return new SearchResultLabelProvider();
    }

}
