/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client.internal;


import com.ibm.team.repository.client.internal.LocalStore;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.client.util.IListener;
import com.ibm.team.repository.client.util.PropertyChangeEvent;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.dto.ILockSearchCriteria;
import com.ibm.team.scm.common.dto.ILockSearchResult;
import com.ibm.team.scm.common.dto.IStreamLockReport;
import com.ibm.team.scm.common.dto.IVersionableLock;
import com.ibm.team.scm.common.dto.IWorkspaceSearchCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Source control of one connection. Locks are kept by the repository under
 * "stream/component/versionable" keys.
 */
public class WorkspaceManager implements IWorkspaceManager {

	private final TeamRepository repository;
	private final Map<String, List<IListener>> listeners = new HashMap<String, List<IListener>>();

	public WorkspaceManager(TeamRepository repository) {
		this.repository = repository;
	}

	private static final class LockOperation implements IVersionableLockOperation {
		final boolean release;
		final UUID versionable, stream, component;
		final boolean force;

		LockOperation(boolean release, IVersionableHandle versionable, IWorkspaceConnection stream,
				IComponentHandle component, boolean force) {
			this.release = release;
			this.versionable = versionable.getItemId();
			this.stream = stream.getResolvedWorkspace().getItemId();
			this.component = component.getItemId();
			this.force = force;
		}

		String key() {
			return lockKey(stream, component, versionable);
		}
	}

	public static String lockKey(UUID stream, UUID component, UUID versionable) {
		return stream.getUuidValue() + '/' + component.getUuidValue() + '/' + versionable.getUuidValue();
	}

	public synchronized void addGenericListener(String topic, IListener listener) {
		List<IListener> list = listeners.get(topic);
		if (list == null)
			listeners.put(topic, list = new CopyOnWriteArrayList<IListener>());
		if (!list.contains(listener))
			list.add(listener);
	}

	public synchronized void removeGenericListener(String topic, IListener listener) {
		List<IListener> list = listeners.get(topic);
		if (list != null)
			list.remove(listener);
	}

	public List<IWorkspaceHandle> findWorkspaces(IWorkspaceSearchCriteria criteria, int maxResults,
			IProgressMonitor monitor) throws TeamRepositoryException {
		List<IWorkspaceHandle> result = new ArrayList<IWorkspaceHandle>();
		for (Workspace w : repository.loadAll(Workspace.class)) {
			boolean wanted = criteria.getKind() == 1 ? w.isStream() : criteria.getKind() == 0 ? !w.isStream() : true;
			if (wanted && result.size() < maxResults)
				result.add(repository.handle(IWorkspaceHandle.class, w.getItemId()));
		}
		return result;
	}

	public IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor)
			throws TeamRepositoryException {
		WorkspaceConnection connection = new WorkspaceConnection(repository, workspace.getItemId());
		connection.workspace();
		return connection;
	}

	/**
	 * The progress monitor is ignored here, whereas the real client reports the progress of the
	 * server query through it.
	 */
	public ILockSearchResult findLocks(ILockSearchCriteria criteria, int maxResults, IProgressMonitor monitor)
			throws TeamRepositoryException {
		List<UUID> streams = ids(criteria.getStreams());
		List<UUID> components = ids(criteria.getComponents());
		List<UUID> versionables = ids(criteria.getVersionables());
		Map<UUID, Map<UUID, List<IVersionableLock>>> found = new LinkedHashMap<UUID, Map<UUID, List<IVersionableLock>>>();
		LocalStore store = repository.store();
		int n = 0;
		synchronized (store) {
			for (Map.Entry<String, UUID> e : store.getData().locks.entrySet()) {
				String[] k = e.getKey().split("/"); //$NON-NLS-1$
				UUID s = UUID.valueOf(k[0]), c = UUID.valueOf(k[1]), v = UUID.valueOf(k[2]);
				if (!streams.contains(s) || !components.contains(c) || (!versionables.isEmpty() && !versionables.contains(v)))
					continue;
				if (n++ >= maxResults)
					break;
				Map<UUID, List<IVersionableLock>> byComponent = found.get(s);
				if (byComponent == null)
					found.put(s, byComponent = new LinkedHashMap<UUID, List<IVersionableLock>>());
				List<IVersionableLock> locks = byComponent.get(c);
				if (locks == null)
					byComponent.put(c, locks = new ArrayList<IVersionableLock>());
				locks.add(lock(v, e.getValue()));
			}
		}
		final List<IStreamLockReport> reports = new ArrayList<IStreamLockReport>();
		for (Map.Entry<UUID, Map<UUID, List<IVersionableLock>>> s : found.entrySet()) {
			final IWorkspaceHandle stream = repository.handle(IWorkspaceHandle.class, s.getKey());
			final List<IComponentLockReport> componentReports = new ArrayList<IComponentLockReport>();
			for (Map.Entry<UUID, List<IVersionableLock>> c : s.getValue().entrySet()) {
				final IComponentHandle component = repository.handle(IComponentHandle.class, c.getKey());
				final List<IVersionableLock> locks = c.getValue();
				componentReports.add(new IComponentLockReport() {
					public IComponentHandle getComponent() {
						return component;
					}

					public List<IVersionableLock> getLocks() {
						return locks;
					}
				});
			}
			reports.add(new IStreamLockReport() {
				public IWorkspaceHandle getStream() {
					return stream;
				}

				public List<IComponentLockReport> getComponentLocks() {
					return componentReports;
				}
			});
		}
		return new ILockSearchResult() {
			public List<IStreamLockReport> getReports() {
				return reports;
			}
		};
	}

	private IVersionableLock lock(UUID versionable, UUID contributor) {
		final IVersionableHandle v = repository.handle(IVersionableHandle.class, versionable);
		final IContributorHandle c = repository.handle(IContributorHandle.class, contributor);
		return new IVersionableLock() {
			public IVersionableHandle getVersionable() {
				return v;
			}

			public IContributorHandle getContributor() {
				return c;
			}
		};
	}

	private static List<UUID> ids(Collection<? extends com.ibm.team.repository.common.IItemHandle> handles) {
		List<UUID> ids = new ArrayList<UUID>();
		for (com.ibm.team.repository.common.IItemHandle h : handles)
			ids.add(h.getItemId());
		return ids;
	}

	public IVersionableLockOperationFactory lockOperationFactory() {
		return new IVersionableLockOperationFactory() {
			public IVersionableLockOperation acquire(IVersionableHandle versionable, IWorkspaceConnection stream,
					IComponentHandle component) {
				return new LockOperation(false, versionable, stream, component, false);
			}

			public IVersionableLockOperation release(IVersionableHandle versionable, IWorkspaceConnection stream,
					IComponentHandle component, boolean force) {
				return new LockOperation(true, versionable, stream, component, force);
			}
		};
	}

	public void applyLockOperations(Collection<IVersionableLockOperation> operations, IProgressMonitor monitor)
			throws TeamRepositoryException {
		if (repository.loggedInContributor() == null)
			throw new TeamRepositoryException("Not logged in to " + repository.getRepositoryURI()); //$NON-NLS-1$
		UUID me = repository.loggedInContributor().getItemId();
		LocalStore store = repository.store();
		boolean changed = false;
		synchronized (store) {
			Map<String, UUID> locks = store.getData().locks;
			for (IVersionableLockOperation o : operations) {
				LockOperation op = (LockOperation) o;
				UUID holder = locks.get(op.key());
				if (holder != null && !holder.equals(me) && (!op.release || !op.force))
					throw new TeamRepositoryException("The versionable " + op.versionable + " is locked by another user"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (IVersionableLockOperation o : operations) {
				LockOperation op = (LockOperation) o;
				if (op.release)
					changed |= locks.remove(op.key()) != null;
				else
					changed |= !me.equals(locks.put(op.key(), me));
			}
			if (changed)
				store.save();
		}
		if (changed) {
			List<IListener> list;
			synchronized (this) {
				list = listeners.get("user_locks"); //$NON-NLS-1$
			}
			if (list != null)
				for (IListener l : list)
					l.handleEvents(Collections.singletonList(new PropertyChangeEvent(this, "user_locks"))); //$NON-NLS-1$
		}
	}
}
