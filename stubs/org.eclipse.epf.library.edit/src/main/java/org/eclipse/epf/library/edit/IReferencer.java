/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

/** An object that holds references (adapters, providers) it can let go of. */
public interface IReferencer {

	/** Drops the references to the given objects; true if any was dropped. */
	boolean remove(Object refObject);

	/** Drops the references that are no longer needed. */
	void cleanUp();
}
