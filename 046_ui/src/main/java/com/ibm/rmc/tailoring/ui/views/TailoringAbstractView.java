package com.ibm.rmc.tailoring.ui.views;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

/**
 * Common base of the tailoring views: a view over the tailoring service that shows its sessions
 * again when the service reports a session change.
 */
public abstract class TailoringAbstractView extends ViewPart implements
		com.ibm.rmc.tailoring.services.ITailoringServiceListener {

	public abstract Viewer getViewer();

	/** Shows the viewer's input again, when the viewer still has a control. */
	protected void refreshViewer() {
		Viewer viewer = getViewer();
		if (viewer == null) {
			return;
		}
		Control control = viewer.getControl();
		if (control != null && !control.isDisposed()) {
			viewer.refresh();
		}
	}

	public void sessionCreated(TailoringSession newSession) {
		refreshViewer();
	}

	public void sessionOpened(TailoringSession newSession) {
		refreshViewer();
	}

	public void sessionReopened(TailoringSession refreshedSession) {
		refreshViewer();
	}

	public void sessionClosed(TailoringSession refreshedSession) {
		refreshViewer();
	}

	public void sessionSet(TailoringSession newSession) {
	}

	public void currentTailoringProcessChanged(TailoringProcess tp) {
	}
}
