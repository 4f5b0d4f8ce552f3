/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

/**
 * Receives the elements a method search finds.
 */
public interface ISearchResultCollector {

	void accept(Object match);
}
