/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.service package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.model.util.IAdapterFactoryFilter;
import org.eclipse.epf.diagram.ui.viewer.AbstractDiagramGraphicalViewer;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Makes diagram viewers on a parent and saves diagram images into a folder. Diagram types by
 * name: "Activity" (0, activity diagram: the stored one), "ActivityDetail" (1, activity detail
 * diagram: the stored one, or generated when {@link #setPublishedUnCreatedADD(boolean)}) and
 * "WPDependency" (2, work product dependency diagram: always generated).
 */
public class DiagramImageService {

	public static final String ACTIVITY = "Activity"; //$NON-NLS-1$

	public static final String ACTIVITY_DETAIL = "ActivityDetail"; //$NON-NLS-1$

	public static final String WP_DEPENDENCY = "WPDependency"; //$NON-NLS-1$

	private final Composite parent;

	private final File folder;

	private boolean publishADForActivityExtension;

	private boolean publishUnCreatedADD;

	private final List<AbstractDiagramGraphicalViewer> viewers = new ArrayList<AbstractDiagramGraphicalViewer>();

	/**
	 * @param parent
	 *            the composite the (hidden) viewers are made on
	 * @param folder
	 *            the folder images are saved in (may be null when none is saved)
	 */
	public DiagramImageService(Composite parent, File folder) {
		this.parent = parent;
		this.folder = folder;
	}

	/** The type number of a type name (see the class comment); -1 when unknown. */
	public static int getIntType(String diagramType) {
		if (ACTIVITY.equals(diagramType)) {
			return DiagramManager.ACTIVITY_DIAGRAM;
		}
		if (ACTIVITY_DETAIL.equals(diagramType)) {
			return DiagramManager.ACTIVITY_DETAIL_DIAGRAM;
		}
		if (WP_DEPENDENCY.equals(diagramType)) {
			return DiagramManager.WORK_PRODUCT_DEPENDENCY_DIAGRAM;
		}
		return -1;
	}

	/** An activity that has no activity diagram gets the one of the activity it extends. */
	public void setPublishADForActivityExtension(boolean publish) {
		this.publishADForActivityExtension = publish;
	}

	/** An activity that has no activity detail diagram gets a generated one. */
	public void setPublishedUnCreatedADD(boolean publish) {
		this.publishUnCreatedADD = publish;
	}

	/**
	 * A viewer of the activity's diagrams of the type (number); the diagram is shown by
	 * {@link AbstractDiagramGraphicalViewer#loadDiagram}. It is disposed with this service.
	 */
	public AbstractDiagramGraphicalViewer getDiagramViewer(Object activity, int type, IAdapterFactoryFilter filter,
			Suppression suppression) {
		AbstractDiagramGraphicalViewer viewer = AbstractDiagramGraphicalViewer.create(parent, type);
		viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setUseBaseDiagram(publishADForActivityExtension);
		viewer.setGenerateMissing(type != DiagramManager.ACTIVITY_DETAIL_DIAGRAM || publishUnCreatedADD);
		if (type == DiagramManager.ACTIVITY_DIAGRAM) {
			viewer.setGenerateMissing(false);
		}
		viewers.add(viewer);
		return viewer;
	}

	/**
	 * Saves the image (JPEG) of the activity's diagram of the type (name) as the file fileName in
	 * the folder; false when the activity has no such diagram (nothing is written then).
	 */
	public boolean saveDiagram(Object activityOrWrapper, String fileName, String diagramType,
			IAdapterFactoryFilter filter, Suppression suppression) {
		int type = getIntType(diagramType);
		if (type < 0) {
			return false;
		}
		AbstractDiagramGraphicalViewer viewer = getDiagramViewer(activityOrWrapper, type, filter, suppression);
		try {
			if (viewer.loadDiagram(activityOrWrapper, false, filter, suppression) == null) {
				return false;
			}
			File file = folder != null ? new File(folder, fileName) : new File(fileName);
			String name = fileName.toLowerCase();
			int format = name.endsWith(".png") ? SWT.IMAGE_PNG : name.endsWith(".gif") ? SWT.IMAGE_GIF //$NON-NLS-1$ //$NON-NLS-2$
					: SWT.IMAGE_JPEG;
			return viewer.saveImage(file, format);
		} finally {
			viewers.remove(viewer);
			viewer.dispose();
		}
	}

	/** Disposes the viewers made by this service. */
	public void dispose() {
		for (AbstractDiagramGraphicalViewer viewer : new ArrayList<AbstractDiagramGraphicalViewer>(viewers)) {
			viewer.dispose();
		}
		viewers.clear();
	}
}
