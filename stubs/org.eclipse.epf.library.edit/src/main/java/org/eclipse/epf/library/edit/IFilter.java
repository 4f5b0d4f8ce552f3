/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

/** Decides whether an object is shown (a child in a tree, an element in a list). */
public interface IFilter {

	boolean accept(Object obj);
}
