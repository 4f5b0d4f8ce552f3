/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;

/**
 * A method search run by the Search view: the search operation (see {@link MethodSearchOperation})
 * puts its matches into the {@link MethodSearchResult}.
 */
public class MethodSearchQuery implements ISearchQuery {

	private final MethodSearchInput searchInput;

	private MethodSearchResult result;

	public MethodSearchQuery(MethodSearchInput searchInput) {
		this.searchInput = searchInput;
	}

	public MethodSearchInput getSearchInput() {
		return searchInput;
	}

	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException {
		final MethodSearchResult r = (MethodSearchResult) getSearchResult();
		r.removeAll();
		MethodSearchOperation op = SearchExtensions.createFirst("searchOperation", MethodSearchOperation.class); //$NON-NLS-1$
		if (op == null) {
			op = new MethodSearchOperation();
		}
		try {
			op.execute(searchInput, new ISearchResultCollector() {
				public void accept(Object match) {
					r.addElement(match);
				}
			}, monitor);
		} catch (RuntimeException e) {
			return new Status(IStatus.ERROR, "org.eclipse.epf.authoring.ui", e.getMessage() == null ? e.toString() //$NON-NLS-1$
					: e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}

	public String getLabel() {
		return "Method Search"; //$NON-NLS-1$
	}

	public boolean canRerun() {
		return true;
	}

	public boolean canRunInBackground() {
		return true;
	}

	public synchronized ISearchResult getSearchResult() {
		if (result == null) {
			result = new MethodSearchResult(this);
		}
		return result;
	}
}
