/*
 * Stand-in for the framework's org.eclipse.epf.search.ui package, written from this project's callers.
 */
package org.eclipse.epf.search.ui;

public abstract class SearchUIPlugin extends org.eclipse.epf.common.ui.AbstractPlugin {
}
