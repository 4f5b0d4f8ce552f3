/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.viewer package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.viewer;

import java.io.File;
import java.util.List;

import org.eclipse.draw2d.FreeformFigure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.model.util.IAdapterFactoryFilter;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Composite;

/**
 * A (read-only) viewer of one kind of diagram of an activity ({@link #getDiagramType()}, see
 * DiagramManager): {@link #loadDiagram} shows the activity's stored diagram or, for the kinds that
 * are generated, one made from the activity's breakdown. The diagram's edit part answers the
 * request "arrangeAllAction" (an ArrangeRequest) with a command that lays the nodes out. The
 * viewer can save what it shows as an image.
 */
public abstract class AbstractDiagramGraphicalViewer extends ScrollingGraphicalViewer {

	private DiagramManager manager;

	private Diagram diagram;

	protected boolean useBaseDiagram;

	protected boolean generateMissing;

	public AbstractDiagramGraphicalViewer(Composite parent) {
		super();
		setRootEditPart(new FreeformGraphicalRootEditPart());
		setEditPartFactory(new DiagramEditParts.Factory(new DiagramEditParts.IconSource() {
			public Image getImage(MethodElement element) {
				return DiagramIcons.getImage(element);
			}
		}));
		createControl(parent);
	}

	/** The kind of diagram shown: DiagramManager.ACTIVITY_DIAGRAM... */
	public abstract int getDiagramType();

	/** The stored diagram of an extended activity is shown for an activity that has none. */
	public void setUseBaseDiagram(boolean useBaseDiagram) {
		this.useBaseDiagram = useBaseDiagram;
	}

	/** A diagram is generated when the activity has no stored one. */
	public void setGenerateMissing(boolean generateMissing) {
		this.generateMissing = generateMissing;
	}

	/**
	 * Shows the activity's diagram and returns its edit part (null when the activity has none).
	 * 
	 * @param activityOrWrapper
	 *            the activity (or its wrapper in a breakdown structure)
	 * @param generate
	 *            true to show a diagram made from the activity's breakdown even when one is stored
	 * @param filter
	 *            gives the elements shown in a generated diagram (null for all)
	 * @param suppression
	 *            the suppression of the activity's process (suppressed elements are not shown in
	 *            generated diagrams); may be null
	 */
	public EditPart loadDiagram(Object activityOrWrapper, boolean generate, IAdapterFactoryFilter filter,
			Suppression suppression) {
		Object o = TngUtil.unwrap(activityOrWrapper);
		if (!(o instanceof Activity)) {
			return null;
		}
		Activity activity = (Activity) o;
		Diagram d = generate ? null : findStoredDiagram(activity);
		if (d == null && (generate || generateMissing || getDiagramType() != DiagramManager.ACTIVITY_DIAGRAM)) {
			d = DiagramGenerator.generate(activity, getDiagramType(), filter, suppression);
		}
		diagram = d;
		if (d == null) {
			if (getContents() != null) {
				getRootEditPart().setContents(null);
			}
			return null;
		}
		setContents(d);
		flush();
		return getContents();
	}

	private Diagram findStoredDiagram(Activity activity) {
		Activity a = activity;
		for (int i = 0; a != null && i < 16; i++) {
			DiagramManager mgr = getManager(a);
			if (mgr != null) {
				List<Diagram> diagrams = mgr.getDiagrams(a, getDiagramType());
				if (!diagrams.isEmpty()) {
					return diagrams.get(0);
				}
			}
			if (!useBaseDiagram) {
				return null;
			}
			VariabilityElement base = a.getVariabilityBasedOnElement();
			a = base instanceof Activity && a.getVariabilityType() == VariabilityType.EXTENDS ? (Activity) base : null;
		}
		return null;
	}

	private DiagramManager getManager(Activity activity) {
		org.eclipse.epf.uma.Process process = TngUtil.getOwningProcess(activity);
		if (process == null) {
			return null;
		}
		if (manager != null && manager.getProcess() == process && !manager.isDisposed()) {
			return manager;
		}
		DiagramManager mgr = DiagramManager.getInstance(process, this);
		if (manager == null || manager.isDisposed()) {
			manager = mgr;
		}
		return mgr;
	}

	/** The diagram shown (null when none). */
	public Diagram getDiagram() {
		return diagram;
	}

	/** The figure holding the diagram. */
	public IFigure getDiagramFigure() {
		EditPart contents = getContents();
		return contents instanceof GraphicalEditPart ? ((GraphicalEditPart) contents).getFigure() : null;
	}

	/**
	 * Saves what the viewer shows as an image file (SWT.IMAGE_JPEG, SWT.IMAGE_PNG...); false when
	 * it shows nothing.
	 */
	public boolean saveImage(File file, int format) {
		IFigure figure = getDiagramFigure();
		if (figure == null) {
			return false;
		}
		figure.validate();
		Rectangle r = figure instanceof FreeformFigure ? ((FreeformFigure) figure).getFreeformExtent().getCopy()
				: figure.getBounds().getCopy();
		r.union(new Rectangle(r.x, r.y, 1, 1));
		r.expand(10, 10);
		Image image = new Image(getControl().getDisplay(), Math.max(1, r.width), Math.max(1, r.height));
		GC gc = new GC(image);
		SWTGraphics g = new SWTGraphics(gc);
		try {
			g.setBackgroundColor(getControl().getDisplay().getSystemColor(SWT.COLOR_WHITE));
			g.fillRectangle(0, 0, r.width, r.height);
			g.translate(-r.x, -r.y);
			paintAll(figure, g);
			ImageData data = image.getImageData();
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { data };
			file.getParentFile().mkdirs();
			loader.save(file.getAbsolutePath(), format);
		} finally {
			g.dispose();
			gc.dispose();
			image.dispose();
		}
		return true;
	}

	/** Paints the diagram figure and the connection layer above it. */
	private void paintAll(IFigure figure, SWTGraphics g) {
		figure.paint(g);
		IFigure connections = ((FreeformGraphicalRootEditPart) getRootEditPart())
				.getLayer(org.eclipse.gef.LayerConstants.CONNECTION_LAYER);
		if (connections != null) {
			connections.validate();
			connections.paint(g);
		}
	}

	/** Disposes the control and stops using the diagrams. */
	public void dispose() {
		if (getContents() != null) {
			getRootEditPart().setContents(null);
		}
		if (getControl() != null && !getControl().isDisposed()) {
			getControl().dispose();
		}
		for (DiagramManager mgr : DiagramManager.getDiagramManagers()) {
			mgr.removeConsumer(this);
		}
		manager = null;
	}

	/** A viewer of the kind of diagram. */
	public static AbstractDiagramGraphicalViewer create(Composite parent, final int type) {
		return new AbstractDiagramGraphicalViewer(parent) {
			public int getDiagramType() {
				return type;
			}
		};
	}
}
