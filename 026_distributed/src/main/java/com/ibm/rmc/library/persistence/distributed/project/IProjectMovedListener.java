package com.ibm.rmc.library.persistence.distributed.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * A listener interface that listens for when method library projects move.
 */
public interface IProjectMovedListener {

	/**
	 * Notified when the file system location of a library project changes.
	 * 
	 * @param project the project that was moved
	 * @param oldLocation the old file system location of the project
	 * @param newLocation the new file system location of the project
	 */
	public void projectMoved(IProject project, IPath oldLocation,
			IPath newLocation);
	
}
