/*
 * Caches team data for one repository: the logged-in contributor, the workspace manager, the list
 * of streams, a reusable lock search criteria, and a map from top elements to their
 * ComponentCacheInfo. fetchVersionable and addToTopElementComponentMap fill the map.
 * getComponentCacheInfo and getComponentFileMap resolve files back to a component by path prefix.
 * The first getLockSearchCriteria call also finds the repository's streams and wraps each in
 * WorkspaceData, which getWorkspaceDatas relies on. A listener on the workspace manager clears the
 * manager's updated locked files whenever user locks change.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.IListener;
import com.ibm.team.repository.client.util.PropertyChangeEvent;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.ComponentNotInWorkspaceException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.ILockSearchCriteria;
import com.ibm.team.scm.common.dto.IWorkspaceSearchCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class RepoCacheInfo {

	private boolean debug = RepoCacheManager.scmDebug;
	private boolean debug2 = RepoCacheManager.scmDebug2;

	private RepoCacheManager mgr;
	private ITeamRepository repo;
	private IContributor loggedInContributor;
	private List<WorkspaceData> workspaceDatas;
		private ILockSearchCriteria lockSearchCriteria;
	private IWorkspaceManager workspaceManager;
	/**
	 * Keys are projects or other top elements. Each value covers every resource under its top
	 * path.
	 */
	private Map<Object, ComponentCacheInfo> topElementComponentMap;
	/**
	 * Returns a new set, so callers can change it without touching the map. The set is empty when
	 * nothing is cached.
	 */
	public Set<ComponentCacheInfo> getAllComponentCacheInfos() {
		Set<ComponentCacheInfo> set = new HashSet<ComponentCacheInfo>();
		if (topElementComponentMap != null) {
			set.addAll(topElementComponentMap.values());
		}
		return set;
	}

	public RepoCacheInfo(RepoCacheManager mgr, ITeamRepository repo) {
		this.mgr = mgr;
		this.repo = repo;
		this.topElementComponentMap = new HashMap<Object, ComponentCacheInfo>();
	}
	
	
	private void log(String line) {
		if (RepoCacheManager.scmLog != null) {
			RepoCacheManager.scmLog.log(line);
		}
	}

	public ITeamRepository getRepo() {
		return repo;
	}

	/**
	 * Fetched lazily from the repository and then kept. It stays null while no repository is set.
	 */
	public IContributor getLoggedInContributor() {
		if (loggedInContributor == null && getRepo() != null) {
			loggedInContributor = getRepo().loggedInContributor();
		}
		return loggedInContributor;
	}

	/**
	 * Any PropertyChangeEvent in a batch clears the cache, and the break stops further clearing
	 * for the same batch.
	 */
	private IListener listener = new IListener() {
		
		public void handleEvents(List eventList) {
			for ( Iterator iterator = eventList.iterator(); iterator.hasNext(); ) {
				Object pce = iterator.next();
				if (!(pce instanceof PropertyChangeEvent)) {
					continue;
				}

				getMgr().clearUpdatedLockedFiles();
				break;
			}
		}
	};
	private Set<IComponentHandle> hasElementComponents;

	/**
	 * The listener is added only when the manager is first created, so it is registered once per
	 * instance.
	 */
	public IWorkspaceManager getWorkspaceManager() {
		if (workspaceManager == null && getRepo() != null) {
			workspaceManager = SCMPlatform.getWorkspaceManager(getRepo());
			// clear the cached locked files whenever user locks change
			workspaceManager.addGenericListener("user_locks", listener);
		}
		return workspaceManager;
	}
	
	/**
	 * Fills the shared criteria with the streams and components of the given infos. One UUID set
	 * covers both, so a stream or component shared by several infos is added once. Example: two
	 * infos on the same stream with components A and B give one stream and two components. Returns
	 * null when either list ends up empty.
	 */
	public ILockSearchCriteria getLockSearchCriteria(Collection<ComponentCacheInfo> cInfos) {
		ILockSearchCriteria criteria = getLockSearchCriteria();
		if (debug2) {
			log("Calculating criteria, cInfos: " + cInfos.size() + ", Repo : " + getRepo().getRepositoryURI());
		}

		Set<UUID> added = new HashSet<UUID>();
		IWorkspaceHandle workspaceHandle;
		IComponentHandle componentHandle;
		ComponentCacheInfo cInfo;
		int i = 0;
		for (Iterator<ComponentCacheInfo> iterator = cInfos.iterator(); iterator.hasNext(); ) {
			cInfo = iterator.next();
			workspaceHandle = cInfo.getStream();
			if (workspaceHandle != null && added.add(workspaceHandle.getItemId())) {
				criteria.getStreams().add(workspaceHandle);
			}
			componentHandle = cInfo.getComponentHandle();
			if (componentHandle != null && added.add(componentHandle.getItemId())) {
				criteria.getComponents().add(componentHandle);
			}

			if (debug2) {
				WorkspaceData wsData = cInfo.getWorkspaceData();
				String str = "null";
				if (wsData != null && wsData.workspaceConnection != null) {
					str = wsData.workspaceConnection.getDescription();
				}

				log("Stream of cInfos[" + i + "]: " + str);
			}

			i++;
		}

		if (criteria.getStreams().isEmpty() || criteria.getComponents().isEmpty()) {
			return null;
		}

		return criteria;
	}
	
	/**
	 * After the first call, the same criteria object is returned once the streams, components and
	 * versionables it holds have been removed. The first call also builds workspaceDatas from the
	 * repository's streams. Lookup failures are logged and leave that list shorter or empty.
	 */
	private ILockSearchCriteria getLockSearchCriteria() {
		if (lockSearchCriteria != null) {
			Collection<IWorkspaceHandle> streams = lockSearchCriteria.getStreams();
			if (!streams.isEmpty()) {
				lockSearchCriteria.getStreams().removeAll(streams);
			}
			Collection<IComponentHandle> components = lockSearchCriteria.getComponents();
			if (!components.isEmpty()) {
				lockSearchCriteria.getComponents().removeAll(components);
			}
			Collection<IVersionableHandle> versionables = lockSearchCriteria.getVersionables();
			if (!versionables.isEmpty()) {
				lockSearchCriteria.getVersionables().removeAll(versionables);
			}

			return lockSearchCriteria;
		}
		
		if (debug2) {
			log("New lockSearchCriteria for: " + getRepo().getRepositoryURI());
		}

		lockSearchCriteria = ILockSearchCriteria.FACTORY.newInstance();
		workspaceDatas = new ArrayList<WorkspaceData>();
		List<IWorkspaceHandle> workspaces = null;
		IWorkspaceSearchCriteria wsSearchCriteria = IWorkspaceSearchCriteria.FACTORY.newInstance();
		wsSearchCriteria.setKind(1);
		try {
			// getWorkspaceManager() must run here first, because the loop below reads the
			// workspaceManager field directly.
			workspaces = getWorkspaceManager().findWorkspaces(wsSearchCriteria, Integer.MAX_VALUE, null);
		} catch (TeamRepositoryException e) {
			workspaces = null;
			if (debug) {
				log(e.getMessage());
			}
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		
		IWorkspaceConnection workspaceConnection = null;
		WorkspaceData workspaceData;
		if (workspaces != null) {
			for (IWorkspaceHandle workspaceHandle : workspaces) {
				workspaceConnection = null;
				try {
					workspaceConnection = workspaceManager.getWorkspaceConnection(workspaceHandle, null);
				} catch (TeamRepositoryException e) {
					workspaceConnection = null;
					if (debug) {
						log(e.getMessage());
					}
					ExportJazzUIPlugin.getDefault().getLogger().logError(e);
				}

				// Only connections that are streams are kept. Other results of the search are
				// dropped.
				if (workspaceConnection != null && workspaceConnection.isStream()) {
					workspaceData = new WorkspaceData(workspaceHandle, workspaceConnection);
					workspaceDatas.add(workspaceData);
				}
			}
		}
		
		if (debug2) {
			log("Number of streams: " + workspaceDatas.size());
			for (WorkspaceData data : workspaceDatas) {
				log("Stream: " + data.workspaceConnection.getName());
			}
		}
		return lockSearchCriteria;
	}
	
	public void addToTopElementComponentMap(IProject project, ComponentCacheInfo cInfo) {
		if (topElementComponentMap == null) {
			return;
		}
		topElementComponentMap.put(project, cInfo);
	}
	
	/**
	 * With no top element, the file is resolved through an already cached component. Otherwise a
	 * new ComponentCacheInfo is built. Its top path is the project's path for a project, or the
	 * parent folder's path for any other resource: for example /P for /P/plugin.xmi. It is cached
	 * only if a versionable was found.
	 */
	public IVersionable fetchVersionable(Object topElement, IResource iResource) {		
		IVersionable versionable = null;
		ComponentCacheInfo cInfo = null;
		if (topElement == null) {
			cInfo = getComponentCacheInfo(iResource);
			return cInfo == null? null : cInfo.fetchVersionable(iResource);
		}

		IPath topPath = (iResource instanceof IProject) ? iResource.getFullPath() : iResource.getParent().getFullPath();
		cInfo = new ComponentCacheInfo(this, topElement, topPath);
		versionable = cInfo.fetchVersionable(iResource);
		if (versionable != null) {
			topElementComponentMap.put(topElement, cInfo);
		}
		
		return versionable;
	}

	/**
	 * Returns the first cached info whose top path is a prefix of the resource path; for example,
	 * top path /P matches /P/a/b.xmi. When top paths overlap, the one returned follows hash map
	 * iteration order.
	 */
	public ComponentCacheInfo getComponentCacheInfo(IResource iResource) {
		IPath path = iResource.getFullPath();
		ComponentCacheInfo cInfo;
		for (Iterator<ComponentCacheInfo> iterator = topElementComponentMap.values().iterator(); iterator.hasNext(); ) {
			cInfo = iterator.next();
			if (cInfo.getTopPath().isPrefixOf(path)) {
				return cInfo;
			}
		}
		
		return null;
	}

	public RepoCacheManager getMgr() {
		return mgr;
	}

	/**
	 * Groups files by their component. Files under no cached top path are left out of the result.
	 */
	public Map<ComponentCacheInfo, List<IFile>> getComponentFileMap(Set<IFile> fileSet) {
		Map<ComponentCacheInfo,List<IFile>> map = new HashMap<ComponentCacheInfo,List<IFile>>();
		ComponentCacheInfo cInfo;
		List<IFile> list;
		for (IFile file : fileSet) {
			cInfo = getComponentCacheInfo(file);
			if (cInfo == null) {
				continue;
			}

			list = map.get(cInfo);
			if (list == null) {
				list = new ArrayList<IFile>();
				map.put(cInfo, list);
			}
			list.add(file);
		}
			
		return map;
	}

	/**
	 * Runs the stream lookup if it has not run yet, since only getLockSearchCriteria fills this
	 * list.
	 */
	public List<WorkspaceData> getWorkspaceDatas() {
		if (workspaceDatas == null) {
			getLockSearchCriteria();
		}

		return workspaceDatas;
	}

	/**
	 * Returns the set of components that have elements. 
	 */
	public Set<IComponentHandle> getHasElementComponents() {
		if (hasElementComponents == null) {
			hasElementComponents = new HashSet<IComponentHandle>();
		}
		
		return hasElementComponents;
	}

	/**
	 * Dropping the set makes the next getHasElementComponents call start from a new empty set.
	 */
	public void clearHasElementComponents() {
		hasElementComponents = null;
	}
	
	/**
	 * Returns the removed info, or null when the element was not mapped.
	 */
	public ComponentCacheInfo removeTopElementFromMap(Object topElement) {
		if (topElementComponentMap == null || topElementComponentMap.isEmpty()) {
			return null;
		}
		
		return topElementComponentMap.remove(topElement);
	}
	
	/**
	 * Wraps one stream connection and caches its component list and its configuration for each
	 * component, so each is fetched from the connection once. A call that throws caches nothing.
	 */
	public static class WorkspaceData {
		public IWorkspaceHandle workspaceHandle;
		public IWorkspaceConnection workspaceConnection;
		private List components;
		private Map<IComponentHandle, IConfiguration> map = new HashMap<IComponentHandle, IConfiguration>();

		public WorkspaceData(IWorkspaceHandle workspaceHandle,
				IWorkspaceConnection workspaceConnection) {
			super();
			this.workspaceHandle = workspaceHandle;
			this.workspaceConnection = workspaceConnection;
		}

		public List getComponents() throws TeamRepositoryException {
			if (components == null) {
				components = workspaceConnection.getComponents();
			}
			
			return components;
		}

		public IConfiguration configuration(IComponentHandle component)
				throws ItemNotFoundException, ComponentNotInWorkspaceException {
			IConfiguration config = map.get(component);
			if (config == null) {
				config = workspaceConnection.configuration(component);
				map.put(component, config);
			}
			
			return config;
		}
	}
	
}
