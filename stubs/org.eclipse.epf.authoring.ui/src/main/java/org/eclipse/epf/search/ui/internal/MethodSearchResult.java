/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;

/**
 * The elements a method search found (shown in the Search view).
 */
public class MethodSearchResult implements ISearchResult {

	private final MethodSearchQuery query;

	private final List<Object> elements = new ArrayList<Object>();

	private final ListenerList listeners = new ListenerList();

	public MethodSearchResult(MethodSearchQuery query) {
		this.query = query;
	}

	public synchronized Object[] getElements() {
		return elements.toArray();
	}

	public void addElement(Object element) {
		synchronized (this) {
			if (elements.contains(element)) {
				return;
			}
			elements.add(element);
		}
		fireChanged();
	}

	public void removeAll() {
		synchronized (this) {
			elements.clear();
		}
		fireChanged();
	}

	void fireChanged() {
		SearchResultEvent event = new SearchResultEvent(this) {
			private static final long serialVersionUID = 1L;
		};
		for (Object l : listeners.getListeners()) {
			((ISearchResultListener) l).searchResultChanged(event);
		}
	}

	public void addListener(ISearchResultListener l) {
		listeners.add(l);
	}

	public void removeListener(ISearchResultListener l) {
		listeners.remove(l);
	}

	public String getLabel() {
		String pattern = query.getSearchInput().getNamePattern();
		String text = query.getSearchInput().getSearchString();
		StringBuffer b = new StringBuffer("Method search"); //$NON-NLS-1$
		if (text.length() > 0) {
			b.append(" '").append(text).append('\''); //$NON-NLS-1$
		}
		if (!"*".equals(pattern)) { //$NON-NLS-1$
			b.append(" name '").append(pattern).append('\''); //$NON-NLS-1$
		}
		b.append(" - ").append(elements.size()).append(" matches"); //$NON-NLS-1$ //$NON-NLS-2$
		return b.toString();
	}

	public String getTooltip() {
		return getLabel();
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public ISearchQuery getQuery() {
		return query;
	}
}
