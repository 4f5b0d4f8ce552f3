/*
 * Stand-in for the framework's org.eclipse.epf.diagram.model.util package, written from this project's callers.
 */
package org.eclipse.epf.diagram.model.util;

import java.util.List;

import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Process;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Finds the stored diagrams of activities (through the diagram managers of their processes,
 * which it uses until {@link #release()}).
 */
public class GraphicalDataManager {

	private static GraphicalDataManager instance;

	public static synchronized GraphicalDataManager getInstance() {
		if (instance == null) {
			instance = new GraphicalDataManager();
		}
		return instance;
	}

	/**
	 * The stored diagram of the type (see DiagramManager.ACTIVITY_DIAGRAM...) of the activity;
	 * null when it has none. With create, a missing activity diagram is made (empty) and kept with
	 * the process's diagrams (not saved).
	 */
	public Diagram getUMADiagram(Activity activity, int type, boolean create) {
		Process process = TngUtil.getOwningProcess(activity);
		DiagramManager mgr = DiagramManager.getInstance(process, this);
		if (mgr == null) {
			return null;
		}
		List<Diagram> diagrams = mgr.getDiagrams(activity, type);
		if (!diagrams.isEmpty()) {
			return diagrams.get(0);
		}
		if (create) {
			Diagram d = org.eclipse.epf.diagram.ui.service.DiagramUIService.createDiagram(activity, type);
			mgr.addDiagram(d);
			return d;
		}
		return null;
	}

	/** Stops using the diagram managers. */
	public void release() {
		for (DiagramManager mgr : DiagramManager.getDiagramManagers()) {
			mgr.removeConsumer(this);
		}
	}
}
