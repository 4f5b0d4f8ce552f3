/*
 * Creates workspace projects and checks a proposed project name or file-system path, returning
 * either an error status with a message from DistributedPersistenceResources or the OK status.
 * createProject sets an explicit location only when the path lies outside the platform's workspace
 * location, so a path inside it keeps the default location.
 */
package com.ibm.rmc.library.persistence.distributed.project;

import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

@SuppressWarnings("restriction")
public class ProjectHelper {
	
	
	public static IProject createProject(String path, String projectName, String[] natureIds,
			IProgressMonitor monitor) throws CoreException {

		// At least one of path and name must be given. When the name is null, the last path
		// segment is used, so "/data/libs/myplugin" gives "myplugin".
		assert(path != null || projectName != null);

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		if (projectName == null) {
			projectName = new File(path).getName();
		}
		
		IProjectDescription description = workspace.newProjectDescription(projectName);
		description.setNatureIds(natureIds);
		
		if ( path != null ) {
			IPath projectPath = new Path(path);
			if (! Platform.getLocation().isPrefixOf(projectPath)) {
				description.setLocation(projectPath);
			} 
		}

		// create the new project
		IProject project = workspace.getRoot().getProject(projectName);		
		// The natures in the description are set on the project when it is created.
		project.create(description, monitor);

		return project;
	}

	public static IStatus checkProjectName(String projectName) {

		// The path is relative to the workspace root, so this checks for an existing project with
		// the same name.
		IPath projectPath = new Path(null, projectName);
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		if (workspaceRoot.exists(projectPath)) {
			return new Status(IStatus.ERROR, "com.ibm.rmc.library.persistence.distributed", //$NON-NLS-1$
					DistributedPersistenceResources.projectAlreadyExistsError_msg);
		} else {
			return Status.OK_STATUS;
		}
	}
	
	/**
	 * The checks run in order: a path that already exists on disk fails first, then the workspace
	 * root itself, then any folder nested too deep. A path outside the workspace passes.
	 */
	public static IStatus checkProjectPath(String prjPath){
		//Check if the selected path already exists in the file system
		if(new File(prjPath).exists())
			return new Status(IStatus.ERROR, "com.ibm.rmc.library.persistence.distributed", DistributedPersistenceResources.projectPathExists_msg); //$NON-NLS-1$
		
		IPath workspaceRootPath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		IPath projectPath = new Path(prjPath);
		//Check if the selected path for the project equals the workspace path
		if (workspaceRootPath.equals(projectPath)) {
			return new Status(IStatus.ERROR, "com.ibm.rmc.library.persistence.distributed", //$NON-NLS-1$
					DistributedPersistenceResources.overlapWorkspacePathError_msg);
		} 		
		
		// Check whether the project path is located inside the workspace.
		if (workspaceRootPath.isPrefixOf(projectPath)) {				
			//Inside the workspace, only a folder directly below the workspace root is allowed.
			int matchingFirstSegments = projectPath.matchingFirstSegments(workspaceRootPath);
			int projectPathSegments = projectPath.segmentCount();
			// With a workspace root of /ws (one segment), /ws/a gives 2 - 1 = 1, which is allowed.
			// /ws/a/b gives 3 - 1 = 2, which is rejected.
			if (projectPathSegments - matchingFirstSegments > 1) {
				return new Status(IStatus.ERROR, "com.ibm.rmc.library.persistence.distributed", //$NON-NLS-1$
						DistributedPersistenceResources.invalidProjectPathError_msg);
			}
		}
		
		return Status.OK_STATUS;
	}
}
