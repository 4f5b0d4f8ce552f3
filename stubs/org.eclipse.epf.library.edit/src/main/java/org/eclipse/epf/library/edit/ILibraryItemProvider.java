/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

/** An item provider of the library tree that is told its parent. */
public interface ILibraryItemProvider {

	Object getParent(Object object);

	void setParent(Object parent);
}
