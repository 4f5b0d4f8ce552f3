package com.ibm.rmc.library.persistence.distributed.project;

import com.ibm.rmc.library.persistence.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.epf.uma.util.MessageException;
import org.eclipse.osgi.util.NLS;

/**
 * An implementation that tracks the set of configuration and plug-in projects contained in a
 * workspace.  The only way to create MethodLibraryProjects object is to call it's constructor.
 * Doing so will initialize internal data structures used by the methods and will automatically attach
 * a resource listener to the workspace.  Registering the resource listener makes it easier to keep
 * the internal structures up-to-date if projects are added and removed directly via the Eclipse APIs.  
 * However, since a workspace keeps a static reference to added listeners, clients must be sure to
 * call the dispose() method to cleanup the resources used by the resource listener that is registered
 * with the workspace.  
 */
@SuppressWarnings("restriction")
public class MethodLibraryProjects {

	public static final String ESTIMATION_PROJECT_NAME = "estimation"; //$NON-NLS-1$
	
	private static final String[] METHOD_PLUGIN_PROJECT_NATURE_IDS = new String[] { MethodPluginProjectNature.NATURE_ID };
	private static final String[] METHOD_CONFIGURATION_PROJECT_NATURE_IDS = new String[] { MethodConfigurationProjectNature.NATURE_ID };
	private static final String[] ESTIMATION_PROJECT_NATURE_IDS = new String[] { EstimationProjectNature.NATURE_ID };
	
	private List<IProject> methodConfigurationProjects;
	private List<IProject> methodPluginProjects;
	private Map<IProject, String> projectToLocationMap;
	private IProject estimationProject;
	private List<IProjectMovedListener> projectMovedListeners = new UniqueEList<IProjectMovedListener>();

	private IResourceChangeListener resourceChangeListener = new IResourceChangeListener() {

		private IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
			/*	 
			 * (non-Javadoc)
			 * 	 
			 * @see
			 * org.eclipse.core.resources.IResourceDeltaVisitor#visit(org.eclipse
			 * .core.resources.IResourceDelta)
			 */
			public boolean visit(IResourceDelta delta) throws CoreException {
				// Marker-only changes are skipped. A project-level delta returns false so its
				// children are not visited. Deltas above project level, such as the workspace
				// root, return true so the visit reaches the projects.
				if ((delta.getFlags() & IResourceDelta.MARKERS) != IResourceDelta.MARKERS
						&& delta.getResource().getType() == IResource.PROJECT) {
					switch (delta.getKind()) {
					// Added projects are not tracked here. They enter the lists only through
					// refresh or the create methods.
					case IResourceDelta.ADDED:
						break;
					case IResourceDelta.REMOVED:
						// This runs for any removed project, tracked or not. Removing an untracked
						// project changes nothing.
						removeProject((IProject) delta.getResource());

						break;
					case IResourceDelta.CHANGED:
						// A description change can carry a new file system location. Only projects
						// already in the location map are checked, and only while open, since the
						// current location is read from the open project.
						if ((delta.getFlags() & IResourceDelta.DESCRIPTION) == IResourceDelta.DESCRIPTION) {

							IProject project = (IProject) delta.getResource();
							String location = getProjectToLocationMap().get(
									project);
							IPath oldLocation = location != null ? new Path(location) : null;
							if (location != null && project.isOpen()
									&& !project.getLocation().equals(oldLocation)) {
								// The map is updated before listeners run, so a listener calling
								// getLocation already sees the new location.
								getProjectToLocationMap().put(project,
										project.getLocation().toOSString());
								notifyProjectMovedListeners(project, oldLocation,
										project.getLocation());
							}
						}
						break;
					}
					return false;
				}
				return true;
			}
		};

		/*	 
		 * (non-Javadoc)
		 * 	 
		 * @see
		 * org.eclipse.core.resources.IResourceChangeListener#resourceChanged
		 * (org.eclipse.core.resources.IResourceChangeEvent)
		 */
		public void resourceChanged(IResourceChangeEvent event) {
			IResourceDelta delta = event.getDelta();
			if (delta == null){
				return;
			}
			try {
				delta.accept(visitor);
			} catch (CoreException e) {
				Activator.getDefault().getLogger().logError(e);
			}
		}

	};


	/**
	 * Creates and initializes a new MethodLibraryProjects object.  Initializing it will walk the workspace
	 * and find all the registered configuration and plug-in projects.  Building this information will
	 * make it faster to query for projects when later methods are called.  Additionally, the object
	 * will also register a IResourceChangeListener with the workspace so that it can manage changes
	 * to the workspace.
	 * 
	 * @throws MessageException if a problem was encountered initializing the MethodLibraryProjects
	 *                          object.
	 */
	public MethodLibraryProjects() {
		this(true);
	}

	/**
	 * Refresh runs before the listener is registered. If it throws, nothing is registered with the
	 * workspace, so no dispose is needed. The CoreException is logged and rethrown as
	 * MessageException.
	 */
	public MethodLibraryProjects(boolean createEstimationProject) {
		try {
			refresh(null, createEstimationProject);
			ResourcesPlugin.getWorkspace().addResourceChangeListener(
					resourceChangeListener, IResourceChangeEvent.POST_CHANGE);
		} catch (CoreException e) {
			Activator.getDefault().getLogger().logError(e);
			throw new MessageException(e.getMessage(), e);
		}
	}

	/**
	 * Adds a listener the is notified when the file system location of a library project changes.
	 * 
	 * @param listener the listener to be notified
	 */
	public void addProjectMovedListener(IProjectMovedListener listener) {
		// UniqueEList ignores a listener that is already present, so each listener is notified
		// once per move.
		projectMovedListeners.add(listener);
	}
	
	/**
	 * Removed a listener that was previously added via a call to
	 * {@link #addProjectMovedListener(IProjectMovedListener)}.
	 * 
	 * @param listener the listener to be removed
	 */
	public void removeProjectMovedListener(IProjectMovedListener listener) {
		projectMovedListeners.remove(listener);
	}
	
	private void notifyProjectMovedListeners(IProject project, IPath oldLocation,
			IPath newLocation) {
		for (IProjectMovedListener listener : projectMovedListeners) {
			try {
				listener.projectMoved(project, oldLocation, newLocation);
			} catch (Exception e) {
				// swallow the exception because notifying one listener should
				// not keep the other listeners from being notified
				Activator.getDefault().getLogger().logError(e);
			}
		}
	}

	/**
	 * <p>
	 * Disposes this MethodLibraryProjects object.  This includes removing the
	 * internal resource listener from the workspace and cleaning up
	 * other internal data objects.
	 * </p>
	 * <p>
	 * After being disposed, MethodLibraryProjects object MUST NOT be
	 * accessed.  If they are, then the behavior is undefined.
	 * </p>
	 */
	public void dispose() {	
		// The lists are cleared, not nulled. A later getter call returns an empty list rather than
		// failing.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		projectMovedListeners.clear();
		if (methodConfigurationProjects != null) {
			methodConfigurationProjects.clear();
		}
		if (methodPluginProjects != null) {
			methodPluginProjects.clear();
		}
		if (projectToLocationMap != null) {
			projectToLocationMap.clear();
		}
	}

	/**
	 * Returns the current file system location of a library project.  If the project has been moved,
	 * then the returned location may be different than the project's current location via the Eclipse
	 * Resources API.
	 * 
	 * @param project the library project whose location is to be returned
	 * @return the file system location of the library project, or <code>null</code> incase it cannot 
	 * be determined 
	 */
	public String getLocation(IProject project) {
		// The value is the location recorded at refresh, creation or the last move event. It is
		// null for projects that are not tracked.
		return projectToLocationMap != null ? projectToLocationMap
				.get(project) : null;
	}

	private Map<IProject, String> getProjectToLocationMap() {
		if (projectToLocationMap == null) {
			projectToLocationMap = new HashMap<IProject, String>();
		}
		return projectToLocationMap;
	}

	public IProject getEstimationProject() {
		return estimationProject;
	}

	private List<IProject> doGetMethodConfigurationProjects() {
		if (methodConfigurationProjects == null) {
			methodConfigurationProjects = new ArrayList<IProject>();
		}
		return methodConfigurationProjects;
	}

	/**
	 * Returns the list of all the method configuration projects.  This is the
	 * internal list of the MethodLibraryProjects.
	 * 
	 * @return this list of all the method configuration projects.
	 */
	public List<IProject> getMethodConfigurationProjects() {
		// The returned list is the internal one. Adding to it or removing from it changes what
		// this object tracks.
		return doGetMethodConfigurationProjects();
	}

	/**
	 * Returns the list of all the method plug-in projects.  This is the
	 * internal list of the MethodLibraryProjects.
	 * 
	 * @return this list of all the method plug-in projects.
	 */
	public List<IProject> getMethodPluginProjects() {
		if (methodPluginProjects == null) {
			methodPluginProjects = new ArrayList<IProject>();
		}

		return methodPluginProjects;
	}

	public void refresh(IProgressMonitor monitor) throws CoreException {
		refresh(monitor, true);
	}
	
	/**
	 * All tracked state is cleared before the scan. Afterwards only open projects, plus a closed
	 * one named "estimation" that turns out valid once opened, are tracked.
	 */
	public void refresh(IProgressMonitor monitor, boolean addEstProjectIfNotFound) throws CoreException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		root.refreshLocal(IResource.DEPTH_ZERO, monitor);
		doGetMethodConfigurationProjects().clear();
		getMethodPluginProjects().clear();
		getProjectToLocationMap().clear();
		estimationProject = null;

		IProject estPrj = null;
		IProject[] projects = root.getProjects();
		for (int i = 0; i < projects.length; i++) {
			IProject prj = projects[i];
			if (prj.isOpen()) {
				boolean libPrj = false;
				// The checks use else-if, so a project with both the plug-in and the configuration
				// nature is tracked only as a plug-in project.
				if (isMethodPluginProject(prj)) {
					getMethodPluginProjects().add(prj);
					libPrj = true;
				} else if (isMethodConfigurationProject(prj)) {
					doGetMethodConfigurationProjects().add(prj);
					libPrj = true;
				} else if (isEstimationProject(prj)) {
					estimationProject = prj;
					libPrj = true;
				}
	
				if (libPrj) {
					getProjectToLocationMap().put(prj, prj.getLocation().toOSString());
				}
			} else { // closed project
				// A closed project cannot report its natures. A closed project with the estimation
				// name is remembered here and opened after the loop so it can be checked.
				if (MethodLibraryProjects.ESTIMATION_PROJECT_NAME.equals(prj
						.getName())) {
					estPrj = prj;
				}
			}
		}

		if (estPrj != null && !estPrj.isOpen()) {
			estPrj.open(IResource.BACKGROUND_REFRESH, monitor);
			if (isEstimationProject(estPrj)) {
				estimationProject = estPrj;
				getProjectToLocationMap().put(estimationProject,
						estimationProject.getLocation().toOSString());
			}
		} 
		if (estimationProject == null && addEstProjectIfNotFound) {
			// create estimation project
			try {
				// The workspace root location is a prefix of itself, so ProjectHelper sets no
				// explicit location. The project goes to the default place, for example
				// /ws/estimation for a root at /ws.
				estimationProject = createProject(ESTIMATION_PROJECT_NAME,
						root.getLocation().toOSString(), ESTIMATION_PROJECT_NATURE_IDS, monitor);
			} catch (Exception e) {
				e.printStackTrace();
				throw new MessageException(NLS.bind(
	                DistributedPersistenceResources.createEstimationProjectError_msg,
	                e.getMessage() != null ? e.getMessage() : e.toString()));
			}
			// IProject.create leaves a new project closed. It must be opened before getLocation
			// and the nature checks are used on it.
			estimationProject.open(IResource.BACKGROUND_REFRESH, monitor);
			getProjectToLocationMap().put(estimationProject,
					estimationProject.getLocation().toOSString());
		}
	
	}
	
	/**
	 * An open project must have both the estimation nature and the exact name "estimation". A
	 * closed project matches only if it is the instance already held.
	 */
	public boolean isEstimationProject(IProject project) throws CoreException {
		if (project.isOpen()) {			
			if (isProjectOfNature(project, EstimationProjectNature.NATURE_ID)
				&& ESTIMATION_PROJECT_NAME.equals(project.getName())) {
				return true;
			}
		} else if (estimationProject == project) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Searches through the projects of the workspace to find one at the specified file system
	 * location.
	 * 
	 * @param location the file system location to search for
	 * @return the project at the give file system location, or <code>null</code> if no project
	 * at the specified file system location was found in the workspace
	 */
	public static IProject findProject(String location) {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		for (int i = 0; i < projects.length; i++) {
			IProject prj = projects[i];
			if (prj.getLocation().equals(new Path(location))) {				
				return prj;
			}
		}
		return null;
	}

	/**
	 * Returns the plug-in and configuration projects of the workspace: the projects of the
	 * distributed library.
	 */
	public static List<IProject> getDistributedLibProjects() {
		MethodLibraryProjects projects = new MethodLibraryProjects(false);
		try {
			List<IProject> result = new ArrayList<IProject>(projects.getMethodPluginProjects());
			result.addAll(projects.getMethodConfigurationProjects());
			return result;
		} finally {
			projects.dispose();
		}
	}

	/**
	 * Creates a IProject in the workspace.
	 * 
	 * @param name the name of the project to create
	 * @param location the file system location of the project
	 * @param natureIds the Eclipse natures that the new project is to have
	 * @param monitor the object used to report progress
	 * @return the newly created IProject
	 * 
	 * @throws CoreException if the new project fails to be create
	 */
	private IProject createProject(String name, String location,
			String[] natureIds,IProgressMonitor monitor) throws CoreException {
		
		// ProjectHelper does not open the project. Callers that need it open must open it
		// themselves, as refresh does for the estimation project.
		IProject project = ProjectHelper.createProject(location, name, natureIds, 
			monitor);
		
		try {
			// Get a normalized path to ensure in case the incoming location was specified
			// using a case-insensitive file path
			location = new File(location).getCanonicalPath();
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR,
					"com.ibm.rmc.library.persistence.distributed", e.getMessage(), e)); //$NON-NLS-1$
		}
		// The canonical form is stored, so the recorded location can differ in case or in ".."
		// segments from the location argument.
		getProjectToLocationMap().put(project, location);

		return project;
	}

	/**
	 * Creates a new method plug-in project at the file system location
	 * 
	 * @param name the name of the project to create
	 * @param location the file system location of the new project
	 * @param monitor the object used to report progress
	 * @return the newly created IProject
	 * 
	 * @throws CoreException if the project fails to be created
	 */
	public IProject createMethodPluginProject(String name, String location,
			 IProgressMonitor monitor) throws CoreException {
		IProject project = createProject(name, location,
				METHOD_PLUGIN_PROJECT_NATURE_IDS, monitor);
		// The new project is closed, so isMethodPluginProject recognises it only through this list
		// entry until it is opened.
		getMethodPluginProjects().add(project);
		return project;
	}

	/**
	 * Creates a new method configuration project at the file system location.
	 * 
	 * @param name the name of the project to create
	 * @param location the file system location of the new project
	 * @param monitor the object used to report progress
	 * @return the newly created IProject
	 * 
	 * @throws CoreException if the project fails to be created
	 */
	public IProject createMethodConfigurationProject(String name,
			String location, IProgressMonitor monitor) throws CoreException {
		IProject project = createProject(name, location,
				METHOD_CONFIGURATION_PROJECT_NATURE_IDS, monitor);
		doGetMethodConfigurationProjects().add(project);
		return project;
	}

	/**
	 * Registers that a library project has been removed from the workspace.
	 * 
	 * @param project the library project that was removed
	 */
	private void removeProject(IProject project) {
		getProjectToLocationMap().remove(project);
		getMethodPluginProjects().remove(project);
		doGetMethodConfigurationProjects().remove(project);
		if (project.equals(estimationProject)) {
			estimationProject = null;
		}
	}

	public void deleteProject(IProject project) throws CoreException {
		// FORCE together with ALWAYS_DELETE_PROJECT_CONTENT removes the files on disk even for a
		// project outside the workspace. The REMOVED event that follows repeats removeProject,
		// which changes nothing the second time.
		project.delete(IResource.FORCE | IResource.ALWAYS_DELETE_PROJECT_CONTENT, null);
		removeProject(project);
	}

	/**
	 * The estimation project is not counted as a library project.
	 */
	public boolean isLibraryProject(IProject project) throws CoreException {
		if (isMethodConfigurationProject(project)
				|| isMethodPluginProject(project)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks to see if an IProject is a method plug-in project.
	 * 
	 * @param project the project to check
	 * @return <code>true</code> if an only if the project has the method plugin
	 *         nature; <code>false</code> otherwise
	 */
	public boolean isMethodPluginProject(IProject project) throws CoreException {
		// Natures can only be read from an open project. For a closed one the cached list decides,
		// so a closed project never tracked here gives false.
		if (project.isOpen()) {
			return isProjectOfNature(project, MethodPluginProjectNature.NATURE_ID);
		}
		return getMethodPluginProjects().contains(project);
	}

	/**
	 * Checks to see if an IProject is a configuration project.
	 * 
	 * @param project the project to check
	 * @return <code>true</code> if an only if the project has the method configuration
	 *         nature; <code>false</code> otherwise
	 */
	public boolean isMethodConfigurationProject(IProject project)
			throws CoreException {
		if (project.isOpen()) {
			return isProjectOfNature(project,
					MethodConfigurationProjectNature.NATURE_ID);
		}
		return doGetMethodConfigurationProjects().contains(project);
	}

	/**
	 * Checks to see if an IProject has the given natureId.
	 * 
	 * @param project the project to check
	 * @param natureId the nature to look for
	 * @return <code>true</code> if an only if the project has the given nature;
	 *         <code>false</code> otherwise
	 */
	public static boolean isProjectOfNature(IProject project, String natureId)
			throws CoreException {
		// getDescription throws CoreException for a closed or missing project. The callers in this
		// class check isOpen first.
		String[] natureIds = project.getDescription().getNatureIds();
		for (int i = 0; i < natureIds.length; i++) {
			if (natureIds[i].equals(natureId)) {
				return true;
			}
		}
		return false;
	}

}
