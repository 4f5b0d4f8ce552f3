/*
 * Stand-in for the framework's org.eclipse.epf.search package, written from this project's callers.
 */
package org.eclipse.epf.search;

public abstract class IndexBuilder {
}
