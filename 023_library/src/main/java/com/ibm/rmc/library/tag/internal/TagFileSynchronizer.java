package com.ibm.rmc.library.tag.internal;

import com.ibm.rmc.library.LibraryActivator;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Watches the workspace files of the tag sets of a tag service. When a monitored file is changed
 * or removed outside the tag service (for example by a team update), the tag service forgets
 * what it has read from that file, so the next use reads the file again.
 */
class TagFileSynchronizer implements IResourceChangeListener {

	private final TagService tagService;

	private final Set<IFile> files = new HashSet<IFile>();

	private boolean listening;

	TagFileSynchronizer(TagService tagService) {
		this.tagService = tagService;
	}

	public synchronized void monitor(IFile file) {
		if (file == null) {
			return;
		}
		files.add(file);
		if (!listening) {
			try {
				ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
						IResourceChangeEvent.POST_CHANGE);
				listening = true;
			} catch (IllegalStateException e) {
				// no workspace: nothing to watch
			}
		}
	}

	public synchronized void unmonitor(IFile file) {
		files.remove(file);
	}

	public synchronized boolean isMonitored(IFile file) {
		return files.contains(file);
	}

	synchronized void dispose() {
		files.clear();
		if (listening) {
			try {
				ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
			} catch (IllegalStateException e) {
				// the workspace is already closed
			}
			listening = false;
		}
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta root = event.getDelta();
		if (root == null) {
			return;
		}
		IFile[] monitored;
		synchronized (this) {
			monitored = files.toArray(new IFile[files.size()]);
		}
		for (IFile file : monitored) {
			IResourceDelta delta = root.findMember(file.getFullPath());
			if (delta == null) {
				continue;
			}
			if (delta.getKind() == IResourceDelta.REMOVED
					|| (delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) != 0) {
				try {
					if (file.getLocation() != null) {
						tagService.fileChanged(file.getLocation().toFile());
					}
				} catch (RuntimeException e) {
					LibraryActivator.getDefault().getLogger().logError(e);
				}
			}
		}
	}

}
