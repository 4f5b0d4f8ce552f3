/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.realization;

import org.eclipse.epf.uma.Process;

/**
 * Realizes the descriptors of processes in a configuration (the library layer implements it),
 * leaving the library's processes as they are.
 */
public interface IRealizationManager {

	/** Realizes the descriptors of the process in the configuration; the process is not changed. */
	void updateProcessModel(Process process);
}
