package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.progress.WorkbenchJob;

public class TreeViewerExpandJob extends WorkbenchJob {

	private TreeViewer viewer;
	// need to limit the time spent expanding tree. No more than 200ms .
	private static final int MAX_TIME = 200;

	/**
	 * Create a new expansion job
	 * 
	 * @param viewer
	 *            the tree viewer to expand.
	 */
	public TreeViewerExpandJob(TreeViewer viewer) {
		super(RMCAuthoringUIResources.pluginsViewer_refreshJobName); 
		// A system job is hidden from the progress views.
		setSystem(true);

		this.viewer = viewer;
	}

	public boolean belongsTo(Object family) {
		// Compared by identity, so the family must be this very String instance.
		if (family == RMCAuthoringUIResources.pluginsViewer_refreshJobName)
			return true;
		return false;
	}

	public IStatus runInUIThread(IProgressMonitor monitor) {
		try {
			// determine if we can proceed
			if (viewer == null || viewer.getControl().isDisposed())
				return Status.CANCEL_STATUS;

			// refresh and get children
			viewer.getControl().setRedraw(false);
			// Passing true also refreshes the labels of existing items.
			viewer.refresh(true);
			TreeItem[] treeItems = viewer.getTree().getItems();

			// expand tree items up to max time
			long stopTime = System.currentTimeMillis() + MAX_TIME;
			// Each run gets a budget of MAX_TIME ms before it yields the UI thread.
			boolean finished = expandTreeItems(monitor, treeItems, stopTime);

			if (finished)
				return Status.OK_STATUS;

			// tried to expand as much as possible. now reschedule
			schedule(MAX_TIME);
			// The rescheduled run starts again from the top, and items that are already expanded
			// are not expanded again.
			return Status.CANCEL_STATUS;

		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e); 
			return Status.CANCEL_STATUS;
		} finally {
			// Redraw is turned back on only for a live control, because a disposed one would
			// throw.
			if (viewer != null && !viewer.getControl().isDisposed())
				viewer.getControl().setRedraw(true);
		}
	}

	/**
	 * Expands all items represented by input treeItems. If we can't expand all
	 * items of the list within the stopping criteria, false is returned.
	 * 
	 * @param monitor
	 * @param treeItems
	 * @param stopTime
	 * @return true if all treeItems expand fully, false if more time needed.
	 */
	private boolean expandTreeItems(IProgressMonitor monitor,
			TreeItem[] treeItems, long stopTime) {
		for (TreeItem treeItem : treeItems) {
			Object data = treeItem.getData();
			// Items without an element, such as JFace placeholder children, are skipped.
			if (data == null)
				continue;

			// expand this item
			if (!treeItem.getExpanded())
				viewer.setExpandedState(data, true);
			// Children are read after expanding, so newly created items are included.
			TreeItem[] children = treeItem.getItems();

			// check if we exceeded time limit
			if (System.currentTimeMillis() >= stopTime)
				return false;

			// still have time, continue expansion
			if (children.length > 0) {
				boolean expandedChildren = expandTreeItems(monitor, children,
						stopTime);
				if (!expandedChildren)
					return false;
			}
		}

		return true;
	}
}
