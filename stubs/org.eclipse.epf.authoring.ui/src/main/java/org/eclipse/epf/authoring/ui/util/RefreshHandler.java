/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.util package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.util;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.ui.viewer.IViewerProvider;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.persistence.refresh.IRefreshHandler;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;

/**
 * Refresh handler for a view: after the refresh job reloaded resources, the view's viewer is
 * refreshed in the UI thread (a view that is itself a refresh handler is asked directly).
 */
public class RefreshHandler implements IRefreshHandler {

	protected IViewPart view;

	public RefreshHandler(IViewPart view) {
		this.view = view;
	}

	public void refresh(final Collection<Resource> changedResources, final IProgressMonitor monitor) {
		if (view instanceof IRefreshHandler) {
			((IRefreshHandler) view).refresh(changedResources, monitor);
			return;
		}
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		Runnable r = new Runnable() {
			public void run() {
				if (view instanceof IViewerProvider) {
					Viewer viewer = ((IViewerProvider) view).getViewer();
					if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed()) {
						viewer.refresh();
					}
				}
			}
		};
		if (Display.getCurrent() != null) {
			r.run();
		} else {
			display.syncExec(r);
		}
	}
}
