/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.project), written from this project's callers.
 */
package org.eclipse.epf.library.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature of a workspace project that holds a method library (declared in plugin.xml).
 */
public class MethodLibraryProjectNature implements IProjectNature {

	public static final String NATURE_ID = "org.eclipse.epf.library.MethodLibraryProjectNature"; //$NON-NLS-1$

	private IProject project;

	public void configure() throws CoreException {
	}

	public void deconfigure() throws CoreException {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
