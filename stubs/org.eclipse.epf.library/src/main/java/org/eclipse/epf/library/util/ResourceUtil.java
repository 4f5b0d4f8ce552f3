/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.project.MethodLibraryProjectNature;
import org.eclipse.epf.persistence.MultiFileSaveUtil;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * The workspace projects of library folders: a library folder is opened as a project with the
 * method library nature, so that the workspace sees (and refreshes) its files.
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	/** The workspace project of the folder: found, or created at the folder, and opened. */
	public static IProject open(String dir, IProgressMonitor monitor) throws CoreException {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		File folder = new File(dir).getAbsoluteFile();
		IProject project = findProject(folder);
		if (project == null) {
			String name = StrUtil.makeValidFileName(folder.getName());
			project = ws.getRoot().getProject(name);
			for (int i = 1; project.exists(); i++) {
				project = ws.getRoot().getProject(name + '_' + i);
			}
			IProjectDescription desc = ws.newProjectDescription(project.getName());
			if (!ws.getRoot().getLocation().toFile().equals(folder.getParentFile())
					|| !folder.getName().equals(project.getName())) {
				desc.setLocation(new Path(folder.getAbsolutePath()));
			}
			desc.setNatureIds(new String[] { MethodLibraryProjectNature.NATURE_ID });
			project.create(desc, monitor);
		}
		if (!project.isOpen()) {
			project.open(IResource.BACKGROUND_REFRESH, monitor);
		}
		return project;
	}

	private static IProject findProject(File folder) {
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (p.getLocation() != null && p.getLocation().toFile().getAbsoluteFile().equals(folder)) {
				return p;
			}
		}
		return null;
	}

	/** Removes the workspace project of the library's folder (its files stay). */
	public static void deleteProject(MethodLibrary library, IProgressMonitor monitor) throws CoreException {
		File dir = MultiFileSaveUtil.getLibraryDirectory(library);
		IProject project = dir == null ? null : findProject(dir.getAbsoluteFile());
		if (project != null) {
			project.delete(IResource.NEVER_DELETE_PROJECT_CONTENT | IResource.FORCE, monitor);
		}
	}

	/** Makes the workspace see the current files of the library's folder. */
	public static void refreshResources(MethodLibrary library, IProgressMonitor monitor) {
		File dir = MultiFileSaveUtil.getLibraryDirectory(library);
		if (dir == null) {
			return;
		}
		try {
			IProject project = findProject(dir.getAbsoluteFile());
			if (project != null) {
				project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			} else {
				IResource r = org.eclipse.epf.persistence.FileManager.getResourceForLocation(dir.getAbsolutePath());
				if (r != null) {
					r.refreshLocal(IResource.DEPTH_INFINITE, monitor);
				}
			}
		} catch (IllegalStateException e) {
			// no workspace: nothing to refresh
		} catch (CoreException e) {
			LibraryPlugin.log(e);
		}
	}
}
