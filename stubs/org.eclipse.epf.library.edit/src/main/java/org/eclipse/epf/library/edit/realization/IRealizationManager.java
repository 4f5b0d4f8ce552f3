/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.realization;

import org.eclipse.epf.uma.Process;

/**
 * Brings the descriptors of processes in step with the elements they stand for in a
 * configuration (the library layer implements it).
 */
public interface IRealizationManager {

	/** Updates the descriptors of the process from their elements. */
	void updateProcessModel(Process process);
}
