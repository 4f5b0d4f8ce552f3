/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.refresh), written from this project's callers.
 */
package org.eclipse.epf.persistence.refresh;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.persistence.MultiFileXMIResourceImpl;
import org.eclipse.epf.persistence.util.PersistenceUtil;

/**
 * Reloads the resources of the current library whose files changed in the workspace (outside the
 * program), unloads those whose files were deleted, loads new plug-in and configuration files, and
 * tells the resource set's refresh listeners and the refresh handler.
 */
public class RefreshJob extends Job implements IResourceChangeListener {

	/** Told of each workspace change while the job is started. */
	public interface FileChangeListener {
		void notifyChange(IResourceDelta delta);
	}

	private static RefreshJob instance;

	private boolean enabled = true;
	private boolean started;
	private ResourceSet resourceSet;
	private IRefreshHandler refreshHandler;
	private final Set<Resource> changedResources = new LinkedHashSet<Resource>();
	private final Set<IResource> addedResources = new LinkedHashSet<IResource>();
	private final List<Resource> removedResources = new ArrayList<Resource>();
	private final List<FileChangeListener> fileChangeListeners = new CopyOnWriteArrayList<FileChangeListener>();

	private RefreshJob() {
		super("Refresh library"); //$NON-NLS-1$
		setSystem(true);
	}

	public static synchronized RefreshJob getInstance() {
		if (instance == null) {
			instance = new RefreshJob();
		}
		return instance;
	}

	/** The resource set whose resources are refreshed (the current library's). */
	public void setResourceSet(ResourceSet resourceSet) {
		synchronized (changedResources) {
			this.resourceSet = resourceSet;
			changedResources.clear();
			addedResources.clear();
		}
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	public void setRefreshHandler(IRefreshHandler handler) {
		refreshHandler = handler;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Starts listening to workspace changes. */
	public synchronized void start() {
		if (!started) {
			try {
				ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
				started = true;
			} catch (IllegalStateException e) {
				// no workspace (plain Java run): nothing to listen to
			}
		}
	}

	public synchronized void stop() {
		if (started) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
			started = false;
		}
		cancel();
	}

	public void addFileChangeListener(FileChangeListener listener) {
		fileChangeListeners.add(listener);
	}

	public void removeFileChangeListener(FileChangeListener listener) {
		fileChangeListeners.remove(listener);
	}

	/** The resources unloaded by refreshes because their files were removed. */
	public List<Resource> getRemovedResources() {
		return removedResources;
	}

	/** The resources waiting to be reloaded. */
	public Collection<Resource> getChangedResources() {
		synchronized (changedResources) {
			return new ArrayList<Resource>(changedResources);
		}
	}

	/** Marks the resource as in line with its file (after the program itself saved it). */
	public void resourceSaved(Resource resource) {
		synchronized (changedResources) {
			changedResources.remove(resource);
		}
		if (resource instanceof MultiFileXMIResourceImpl) {
			((MultiFileXMIResourceImpl) resource).updateTimeStamp();
		}
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		if (delta == null) {
			return;
		}
		for (FileChangeListener l : fileChangeListeners) {
			l.notifyChange(delta);
		}
		if (!enabled || resourceSet == null) {
			return;
		}
		final boolean[] found = new boolean[1];
		try {
			delta.accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta d) {
					IResource r = d.getResource();
					if (r.getType() != IResource.FILE) {
						return true;
					}
					IPath location = r.getLocation();
					if (location == null) {
						return false;
					}
					Resource res = PersistenceUtil.getResource(location.toOSString(), resourceSet);
					synchronized (changedResources) {
						if (res != null) {
							if (d.getKind() == IResourceDelta.REMOVED || (d.getFlags() & IResourceDelta.CONTENT) != 0
									|| d.getKind() == IResourceDelta.CHANGED) {
								if (!(res instanceof MultiFileXMIResourceImpl)
										|| !((MultiFileXMIResourceImpl) res).isSynchronized()
										|| d.getKind() == IResourceDelta.REMOVED) {
									changedResources.add(res);
									found[0] = true;
								}
							}
						} else if (d.getKind() == IResourceDelta.ADDED && resourceSet instanceof MultiFileResourceSetImpl
								&& ((MultiFileResourceSetImpl) resourceSet).isNewResourceToLoad(r)) {
							addedResources.add(r);
							found[0] = true;
						}
					}
					return false;
				}
			});
		} catch (CoreException e) {
			return;
		}
		if (found[0]) {
			schedule(500);
		}
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		List<Resource> reloaded = new ArrayList<Resource>();
		List<Resource> unloaded = new ArrayList<Resource>();
		List<Resource> changed;
		List<IResource> added;
		synchronized (changedResources) {
			changed = new ArrayList<Resource>(changedResources);
			added = new ArrayList<IResource>(addedResources);
			changedResources.clear();
			addedResources.clear();
		}
		for (Resource r : changed) {
			File f = r.getURI().isFile() ? new File(r.getURI().toFileString()) : null;
			r.unload();
			if (f != null && !f.exists()) {
				unloaded.add(r);
				removedResources.add(r);
			} else {
				try {
					r.load(resourceSet == null ? null : resourceSet.getLoadOptions());
					if (r instanceof MultiFileXMIResourceImpl) {
						((MultiFileXMIResourceImpl) r).updateTimeStamp();
					}
					reloaded.add(r);
				} catch (Exception e) {
					unloaded.add(r);
				}
			}
		}
		if (!added.isEmpty() && resourceSet instanceof MultiFileResourceSetImpl) {
			((MultiFileResourceSetImpl) resourceSet).loadNewResources(added);
		}
		if (reloaded.isEmpty() && unloaded.isEmpty() && added.isEmpty()) {
			return Status.OK_STATUS;
		}
		RefreshEvent event = new RefreshEvent(reloaded, unloaded);
		if (resourceSet instanceof MultiFileResourceSetImpl) {
			((MultiFileResourceSetImpl) resourceSet).notifyRefreshListeners(event);
		}
		IRefreshHandler handler = refreshHandler;
		if (handler != null) {
			List<Resource> all = new ArrayList<Resource>(reloaded);
			all.addAll(unloaded);
			handler.refresh(all, monitor);
		}
		return Status.OK_STATUS;
	}
}
