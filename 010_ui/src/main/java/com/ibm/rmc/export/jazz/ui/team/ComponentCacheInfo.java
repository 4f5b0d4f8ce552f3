/*
 * Resolves an Eclipse resource to its versioned item in a Jazz SCM repository, and remembers which
 * workspace, component and configuration held it. After the first successful lookup, later lookups
 * query only that stored configuration. Otherwise the workspace data of the parent RepoCacheInfo
 * is searched in two passes. The first pass tries components the parent already records as holding
 * elements, the second tries the rest, and a newly matched component is added to that shared set.
 * The copy constructor lets another top element reuse an already resolved configuration.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.rmc.export.jazz.ui.team.RepoCacheInfo.WorkspaceData;
import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingDescriptor;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.ComponentNotInWorkspaceException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class ComponentCacheInfo {
	/**
	 * Read once, when the object is constructed.
	 */
	private boolean debug = RepoCacheManager.scmDebug;

	private RepoCacheInfo parent;

	private Object topElement;

	private IPath topPath;

	private IConfiguration configuration;

	private IComponentHandle componentHandle;

	private WorkspaceData workspaceData;

	public ComponentCacheInfo(RepoCacheInfo parent, Object topElement,
			IPath topPath) {
		this.parent = parent;
		this.topElement = topElement;
		this.topPath = topPath;
	}

	/**
	 * Copies references to the resolved parent, configuration, component and workspace data, so
	 * both objects point at the same WorkspaceData. Only the top element and path are new.
	 */
	public ComponentCacheInfo(ComponentCacheInfo cInfo, Object topElement,
			IPath topPath) {
		this.topElement = topElement;
		// not the same topPath
		this.topPath = topPath;
		this.parent = cInfo.parent;
		this.configuration = cInfo.configuration;
		this.componentHandle = cInfo.componentHandle;
		this.workspaceData = cInfo.workspaceData;
	}

	/**
	 * Does nothing when RepoCacheManager has no scmLog set.
	 */
	private void log(String line) {
		if (RepoCacheManager.scmLog != null) {
			RepoCacheManager.scmLog.log(line);
		}
	}

	/**
	 * Null until a lookup succeeds, and null again after a lookup fails.
	 */
	public IWorkspaceHandle getStream() {
		return workspaceData == null ? null : workspaceData.workspaceHandle;
	}

	public IWorkspaceConnection getWorkspaceConnection() {
		return workspaceData == null ? null : workspaceData.workspaceConnection;
	}

	public ITeamRepository getRepo() {
		return parent.getRepo();
	}

	/**
	 * Currently does not allow unshared resources
	 * @param iResource
	 * @return the versionable of the resource, or null if it cannot be found
	 */
	public IVersionable fetchVersionable(IResource iResource) {
		if (iResource == null) {
			return null;
		}
		// A resource with no IShareable adapter cannot be resolved, so the result is null.
		IShareable shareable = (IShareable) iResource
				.getAdapter(IShareable.class);
		if (shareable == null) {
			if (debug) {
				log("fetchVersionable: shareable == null for: " + iResource); //$NON-NLS-1$
			}
			return null;
		}

		IVersionableHandle versionableHandle = null;
		try {
			versionableHandle = shareable.getVersionable(null);
		} catch (FileSystemException e) {
			e.printStackTrace();
			return null;
		}

		// Once a configuration is known, only that configuration is queried. If the item is not in
		// it, the result is null without searching other components, and the cached fields stay as
		// they are.
		if (configuration != null) {
			return fetchVersionable(versionableHandle);
		}

		// find a configuration and versionable

		ISharingDescriptor shareDesc = null;
		try {
			IShare share = shareable.getShare(null);
			if (share == null) {
				if (debug) {
					log("fetchVersionable: share == null for: " + iResource); //$NON-NLS-1$
				}
				return null;
			}
			shareDesc = share.getSharingDescriptor();
		} catch (FileSystemException e) {
			e.printStackTrace();
			return null;
		}

		// The descriptor is only checked for null. A share without a descriptor ends the lookup.
		if (shareDesc == null) {
			return null;
		}

		// check first tries components previously associated to Items
		IVersionable versionable = findAndFetchVersionable(versionableHandle,
				true);
		if (versionable != null) {
			return versionable;
		}

		// check other components
		versionable = findAndFetchVersionable(versionableHandle, false);
		if (versionable != null) {
			return versionable;
		}

		// Clears the cache so the next call searches again. It is also needed because the search
		// loop leaves configuration set to the last component it tried.
		workspaceData = null;
		componentHandle = null;
		configuration = null;

		return null;
	}

	/**
	 * firstTry true tries only components in the parent's set, and false tries only those outside
	 * it. Each component is therefore tried at most once across the two passes. Example: with
	 * components A, B and C, and only B in the set, the first pass tries B and the second tries A,
	 * then C.
	 */
	private IVersionable findAndFetchVersionable(
			IVersionableHandle versionableHandle, boolean firstTry) {
		// search other components in workspace
		for (WorkspaceData wsData : parent.getWorkspaceDatas()) {
			List<IComponentHandle> componentsInStream = null;
			try {
				componentsInStream = wsData.getComponents();
			} catch (TeamRepositoryException e) {
				e.printStackTrace();
				// A failure listing components in any workspace ends the whole search with null,
				// instead of moving on to the next workspace.
				return null;
			}

			if (componentsInStream == null || componentsInStream.isEmpty()) {
				continue;
			}

			// check previously searched component first to speed up
			for (IComponentHandle component : componentsInStream) {

				boolean has = parent.getHasElementComponents().contains(
						component);

				if (firstTry) {
					if (!has) {
						continue;
					}
				} else {
					if (has) {
						continue;
					}
				}

				try {
					// This assigns the field before the item is known to exist. That is why the
					// caller resets it after a failed search.
					configuration = wsData.configuration(component);
				} catch (ItemNotFoundException e) {
					e.printStackTrace();
					continue;
				} catch (ComponentNotInWorkspaceException e) {
					e.printStackTrace();
					continue;
				}

				IVersionable versionable = null;
				try {
					// A repository error is treated as not found in this component.
					versionable = configuration.fetchCompleteItem(
							versionableHandle, null);
				} catch (TeamRepositoryException e) {
					// no op just continue
				}
				if (versionable != null) {
					this.workspaceData = wsData;
					this.componentHandle = component;
					// Recording the component lets later lookups try it in the first pass.
					if (!has) {
						parent.getHasElementComponents().add(component);
					}
					return versionable;
				}
			}
		}

		return null;

	}

	/**
	 * Assumes configuration is non-null. It is reached only from the branch that has checked this.
	 */
	private IVersionable fetchVersionable(IVersionableHandle versionableHandle) {
		if (versionableHandle == null) {
			return null;
		}
		IVersionable versionable = null;
		try {
			versionable = configuration.fetchCompleteItem(versionableHandle,
					null);
		} catch (TeamRepositoryException e) {
			// no op
		}
		return versionable;
	}

	public IComponentHandle getComponentHandle() {
		return componentHandle;
	}

	public IPath getTopPath() {
		return topPath;
	}

	public RepoCacheInfo getParent() {
		return parent;
	}

	public WorkspaceData getWorkspaceData() {
		return workspaceData;
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}

}
