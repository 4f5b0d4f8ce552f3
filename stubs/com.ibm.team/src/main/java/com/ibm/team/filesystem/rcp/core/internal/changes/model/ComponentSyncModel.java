/*
 * Stand-in for the team server's client API (pending changes), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.filesystem.rcp.core.internal.changes.model;


import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.ShareRecord;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.client.util.IListener;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;
import com.ibm.team.scm.client.internal.Workspace;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Computes pending changes from the shares of logged in, registered repositories: a versionable
 * whose state number in the workspace is above the stream's is outgoing, below is incoming; a
 * shared file whose content differs from its last check-in is unresolved.
 */
public class ComponentSyncModel implements IComponentSyncModel {

	private volatile IWorkspaceSyncContext[] contexts = new IWorkspaceSyncContext[0];
	private final List<IListener> listeners = new CopyOnWriteArrayList<IListener>();

	public void refresh(boolean force, IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		Map<String, List<ShareRecord>> byWorkspace = new LinkedHashMap<String, List<ShareRecord>>();
		for (ShareRecord r : SharingManager.getInstance().shares()) {
			String key = r.repositoryURI + ' ' + r.workspace;
			List<ShareRecord> list = byWorkspace.get(key);
			if (list == null)
				byWorkspace.put(key, list = new ArrayList<ShareRecord>());
			list.add(r);
		}
		List<IWorkspaceSyncContext> result = new ArrayList<IWorkspaceSyncContext>();
		List<ITeamRepository> registered = java.util.Arrays.asList(TeamPlatform.getTeamRepositoryService().getTeamRepositories());
		for (List<ShareRecord> shares : byWorkspace.values()) {
			final TeamRepository repo = (TeamRepository) TeamPlatform.getTeamRepositoryService().getTeamRepository(shares.get(0).repositoryURI);
			if (!repo.loggedIn() || !registered.contains(repo))
				continue;
			IItem item = repo.load(shares.get(0).workspace);
			if (!(item instanceof Workspace))
				continue;
			Workspace workspace = (Workspace) item;
			IItem target = workspace.getFlowTarget() == null ? null : repo.load(workspace.getFlowTarget());
			Map<UUID, List<ShareRecord>> byComponent = new LinkedHashMap<UUID, List<ShareRecord>>();
			for (ShareRecord r : shares) {
				List<ShareRecord> list = byComponent.get(r.component);
				if (list == null)
					byComponent.put(r.component, list = new ArrayList<ShareRecord>());
				list.add(r);
			}
			final List<IComponentSyncContext> components = new ArrayList<IComponentSyncContext>();
			for (Map.Entry<UUID, List<ShareRecord>> e : byComponent.entrySet())
				components.add(component(repo, workspace, target instanceof Workspace ? (Workspace) target : null,
						e.getKey(), e.getValue()));
			result.add(new IWorkspaceSyncContext() {
				public ITeamRepository teamRepository() {
					return repo;
				}

				public IComponentSyncContext[] getComponentSyncContexts() {
					return components.toArray(new IComponentSyncContext[components.size()]);
				}
			});
		}
		contexts = result.toArray(new IWorkspaceSyncContext[result.size()]);
		for (IListener l : listeners)
			l.handleEvents(Collections.singletonList(this));
	}

	private IComponentSyncContext component(TeamRepository repo, Workspace workspace, Workspace stream, UUID component,
			List<ShareRecord> shares) throws FileSystemException {
		final IComponentHandle handle = repo.handle(IComponentHandle.class, component);
		List<IVersionableHandle> outgoing = new ArrayList<IVersionableHandle>();
		List<IVersionableHandle> incoming = new ArrayList<IVersionableHandle>();
		Map<UUID, Integer> mine = workspace.states(component);
		Map<UUID, Integer> theirs = stream == null ? null : stream.states(component);
		if (mine != null && theirs != null) {
			for (Map.Entry<UUID, Integer> e : mine.entrySet()) {
				Integer other = theirs.get(e.getKey());
				if (other == null || other < e.getValue())
					outgoing.add(repo.handle(IVersionableHandle.class, e.getKey()));
				else if (other > e.getValue())
					incoming.add(repo.handle(IVersionableHandle.class, e.getKey()));
			}
			for (UUID id : theirs.keySet())
				if (!mine.containsKey(id))
					incoming.add(repo.handle(IVersionableHandle.class, id));
		}
		List<IVersionableHandle> unresolved = new ArrayList<IVersionableHandle>();
		for (ShareRecord r : shares) {
			for (Map.Entry<String, String> e : r.hashes.entrySet()) {
				File f = new File(r.root, e.getKey());
				if (!e.getValue().equals(hashOf(f)))
					unresolved.add(repo.handle(IVersionableHandle.class, r.versionables.get(e.getKey())));
			}
		}
		final Object[] sources = { new Outgoing(outgoing), new Incoming(incoming), new Unresolved(unresolved) };
		return new IComponentSyncContext() {
			public IComponentHandle getComponent() {
				return handle;
			}

			public Object[] getActivitySources() {
				return sources;
			}
		};
	}

	/** The content hash of a local file ("" when it is gone). */
	public static String hashOf(File f) throws FileSystemException {
		try {
			return f.isFile() ? HashCode.createHashCode(Files.readAllBytes(f.toPath())).toString() : ""; //$NON-NLS-1$
		} catch (IOException e) {
			throw new FileSystemException("Cannot read " + f, e); //$NON-NLS-1$
		}
	}

	public IWorkspaceSyncContext[] getWorkspaceSyncContexts() {
		return contexts;
	}

	public void addGenericListener(IListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeGenericListener(IListener listener) {
		listeners.remove(listener);
	}

	private abstract static class Source implements IActivitySource {
		private final List<Object> activities = new ArrayList<Object>();

		Source(List<IVersionableHandle> changed) {
			if (!changed.isEmpty())
				activities.add(new Activity(changed));
		}

		public List<Object> getActivities() {
			return activities;
		}
	}

	private static final class Outgoing extends Source implements IOutgoingActivitySource {
		Outgoing(List<IVersionableHandle> changed) {
			super(changed);
		}
	}

	private static final class Incoming extends Source implements IIncomingActivitySource {
		Incoming(List<IVersionableHandle> changed) {
			super(changed);
		}
	}

	private static final class Activity implements IRemoteActivity, IActivityFolder {
		private final List<Object> changes = new ArrayList<Object>();

		Activity(List<IVersionableHandle> changed) {
			for (final IVersionableHandle v : changed)
				changes.add(new IRemoteChangeSummary() {
					public IVersionableHandle getItem() {
						return v;
					}
				});
		}

		public List<Object> getFolders() {
			return Collections.<Object> singletonList(this);
		}

		public List<Object> getChanges() {
			return changes;
		}

		public IRemoteActivity getActivity() {
			return this;
		}
	}

	private static final class Unresolved implements IUnresolvedSource, IUnresolvedFolder, IUnresolvedItem {
		private final List<IVersionableHandle> handles;

		Unresolved(List<IVersionableHandle> handles) {
			this.handles = handles;
		}

		public List<IUnresolvedFolder> getFolders() {
			return Collections.<IUnresolvedFolder> singletonList(this);
		}

		public List<IUnresolvedItem> getItems() {
			return Collections.<IUnresolvedItem> singletonList(this);
		}

		public List<IVersionableHandle> getHandles() {
			return handles;
		}
	}
}
