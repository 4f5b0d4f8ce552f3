/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.Map;

/**
 * Search input added to the method search page by an input factory: its values go into the
 * search input's additional input.
 */
public interface IMethodSearchInputExtension {

	Map<?, ?> getInput();
}
