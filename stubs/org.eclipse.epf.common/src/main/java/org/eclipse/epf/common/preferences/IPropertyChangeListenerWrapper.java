/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.preferences;

/** Told of preference changes. */
public interface IPropertyChangeListenerWrapper {

	void propertyChange(IPropertyChangeEventWrapper event);
}
