/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.preferences;

/** A preference change: the key and its old and new values. */
public interface IPropertyChangeEventWrapper {

	String getProperty();

	Object getOldValue();

	Object getNewValue();
}
