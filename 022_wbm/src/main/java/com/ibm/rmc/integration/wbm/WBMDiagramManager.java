/*
 * Keeps one shared instance that holds a DiagramManager for at most one process at a time,
 * registered with itself as consumer, and runs auto-arrange for an activity's diagram through
 * SafeUpdateController.
 */
package com.ibm.rmc.integration.wbm;

import com.ibm.rmc.integration.wbm.imprt.DiagramUtility;

import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Process;
import org.eclipse.gmf.runtime.notation.Diagram;

public class WBMDiagramManager {

	private static WBMDiagramManager managerRef = null;
	private Process currProcessRef = null;
	private DiagramManager dmRef = null;

	private WBMDiagramManager() {

	}

	public static WBMDiagramManager getInstance() {
		if (managerRef == null) {
			managerRef = new WBMDiagramManager();
		}

		return managerRef;
	}

	public DiagramManager getDiagramManager(Process pProcess) {

		// A different process releases the held manager first: calls with A, A, B build A's
		// manager once, reuse it, then drop it and build B's.
		if (currProcessRef == null || currProcessRef != pProcess) {
			releaseResources();
			dmRef = DiagramManager.getInstance(pProcess, this);
			currProcessRef = pProcess;
		}

		return dmRef;
	}

	public void releaseResources() {
		if (dmRef != null) {
			// Unregisters as consumer before clearing both fields; a second release finds dmRef
			// null and does nothing.
			dmRef.removeConsumer(this);
			dmRef = null;
			currProcessRef = null;
		}
	}

	/**
	 * Auto-arranges the diagram of the given activity.
	 */
	public void arrangeDiagram(final Diagram pDiagram, final Activity pActivity) {
		SafeUpdateController.syncExec(new Runnable() {
			
			@Override
			public void run() {
				DiagramUtility.getInstance().autoArrangeAllDiagram(pActivity, pDiagram);
			}
		});
	}
}
