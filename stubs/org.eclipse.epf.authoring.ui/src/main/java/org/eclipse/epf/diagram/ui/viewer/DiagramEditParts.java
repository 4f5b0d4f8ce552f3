/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.viewer package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.viewer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.epf.diagram.core.bridge.BridgeHelper;
import org.eclipse.epf.diagram.core.services.DiagramHelper;
import org.eclipse.epf.diagram.core.services.DiagramLayout;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Image;

/**
 * The edit parts that show a notation diagram: the diagram (a freeform layer; it answers the
 * request "arrangeAllAction" with a command that lays its nodes out), its nodes (a labelled box
 * with the element's icon, or the shape of a control node) and its edges (arrows).
 */
final class DiagramEditParts {

	/** The request type of "arrange all". */
	static final String ARRANGE_ALL = "arrangeAllAction"; //$NON-NLS-1$

	private DiagramEditParts() {
	}

	static class Factory implements EditPartFactory {

		private final IconSource icons;

		Factory(IconSource icons) {
			this.icons = icons;
		}

		public EditPart createEditPart(EditPart context, Object model) {
			EditPart part;
			if (model instanceof Diagram) {
				part = new DiagramPart();
			} else if (model instanceof Edge) {
				part = new EdgePart();
			} else {
				part = new NodePart(icons);
			}
			part.setModel(model);
			return part;
		}
	}

	/** Gives the icon of a method element in a diagram. */
	interface IconSource {
		Image getImage(MethodElement element);
	}

	static class DiagramPart extends AbstractGraphicalEditPart {

		protected IFigure createFigure() {
			FreeformLayer layer = new FreeformLayer();
			layer.setLayoutManager(new FreeformLayout());
			layer.setOpaque(true);
			layer.setBackgroundColor(ColorConstants.white);
			return layer;
		}

		protected void createEditPolicies() {
		}

		protected List getModelChildren() {
			List<Object> result = new ArrayList<Object>();
			for (Object o : ((Diagram) getModel()).getChildren()) {
				if (o instanceof Node) {
					result.add(o);
				}
			}
			return result;
		}

		public Command getCommand(Request request) {
			if (request != null && ARRANGE_ALL.equals(request.getType())) {
				return new ArrangeCommand(this, request);
			}
			return super.getCommand(request);
		}

		void refreshAll() {
			for (Object child : getChildren()) {
				((NodePart) child).refreshVisuals();
				for (Object c : ((NodePart) child).getSourceConnections()) {
					((EdgePart) c).refresh();
				}
			}
			getFigure().revalidate();
		}
	}

	/**
	 * Lays out the parts given by the request (all nodes when it gives none), see
	 * {@link DiagramLayout}; undone by putting the old bounds back.
	 */
	static class ArrangeCommand extends Command {

		private final DiagramPart diagramPart;

		private final Request request;

		private Map<Node, int[]> oldBounds;

		ArrangeCommand(DiagramPart diagramPart, Request request) {
			super("Arrange All"); //$NON-NLS-1$
			this.diagramPart = diagramPart;
			this.request = request;
		}

		@SuppressWarnings("unchecked")
		public void execute() {
			List<Node> nodes = new ArrayList<Node>();
			List parts = request instanceof org.eclipse.gmf.runtime.diagram.ui.requests.ArrangeRequest ? ((org.eclipse.gmf.runtime.diagram.ui.requests.ArrangeRequest) request)
					.getPartsToArrange()
					: null;
			if (parts == null || parts.isEmpty()) {
				parts = diagramPart.getChildren();
			}
			for (Object p : parts) {
				if (p instanceof EditPart && ((EditPart) p).getModel() instanceof Node) {
					nodes.add((Node) ((EditPart) p).getModel());
				}
			}
			final Diagram diagram = (Diagram) diagramPart.getModel();
			final Map<Node, int[]> bounds = DiagramLayout.compute(nodes, new ArrayList<Edge>(diagram.getEdges()));
			oldBounds = new java.util.HashMap<Node, int[]>();
			for (Node n : nodes) {
				oldBounds.put(n, boundsOf(n));
			}
			apply(diagram, bounds);
		}

		public void undo() {
			if (oldBounds != null) {
				apply((Diagram) diagramPart.getModel(), oldBounds);
			}
		}

		private void apply(Diagram diagram, final Map<Node, int[]> bounds) {
			DiagramHelper.runInTransaction(diagram, new Runnable() {
				public void run() {
					DiagramLayout.apply(bounds);
				}
			});
			diagramPart.refreshAll();
		}
	}

	static int[] boundsOf(Node node) {
		LayoutConstraint lc = node.getLayoutConstraint();
		if (lc instanceof Bounds) {
			Bounds b = (Bounds) lc;
			return new int[] { b.getX(), b.getY(), b.getWidth(), b.getHeight() };
		}
		return new int[] { 0, 0, -1, -1 };
	}

	static class NodePart extends AbstractGraphicalEditPart implements NodeEditPart {

		private final IconSource icons;

		NodePart(IconSource icons) {
			this.icons = icons;
		}

		private String getType() {
			String t = ((View) getModel()).getType();
			return t == null ? "" : t; //$NON-NLS-1$
		}

		protected IFigure createFigure() {
			String type = getType();
			if ("InitialNode".equals(type)) { //$NON-NLS-1$
				Ellipse e = new Ellipse();
				e.setBackgroundColor(ColorConstants.black);
				e.setPreferredSize(new Dimension(20, 20));
				return e;
			}
			if ("FinalNode".equals(type)) { //$NON-NLS-1$
				Ellipse e = new Ellipse();
				e.setBackgroundColor(ColorConstants.darkGray);
				e.setLineWidth(3);
				e.setPreferredSize(new Dimension(22, 22));
				return e;
			}
			if ("ForkNode".equals(type) || "JoinNode".equals(type)) { //$NON-NLS-1$ //$NON-NLS-2$
				RectangleFigure r = new RectangleFigure();
				r.setBackgroundColor(ColorConstants.black);
				r.setPreferredSize(new Dimension(8, 60));
				return r;
			}
			if ("DecisionNode".equals(type) || "MergeNode".equals(type)) { //$NON-NLS-1$ //$NON-NLS-2$
				Diamond p = new Diamond();
				p.setBackgroundColor(ColorConstants.white);
				p.setPreferredSize(new Dimension(30, 30));
				return p;
			}
			Label label = new Label();
			label.setTextPlacement(PositionConstants.SOUTH);
			label.setBorder(new MarginBorder(4));
			if ("Note".equals(type) || "Text".equals(type)) { //$NON-NLS-1$ //$NON-NLS-2$
				label.setBorder(new LineBorder(ColorConstants.gray));
				label.setOpaque(true);
				label.setBackgroundColor(ColorConstants.lightGray);
			}
			return label;
		}

		protected void createEditPolicies() {
		}

		protected List getModelSourceConnections() {
			return new ArrayList<Object>(((View) getModel()).getSourceEdges());
		}

		protected List getModelTargetConnections() {
			return new ArrayList<Object>(((View) getModel()).getTargetEdges());
		}

		protected void refreshVisuals() {
			Node node = (Node) getModel();
			IFigure figure = getFigure();
			if (figure instanceof Label) {
				Label label = (Label) figure;
				MethodElement me = BridgeHelper.getMethodElement(node, null);
				if (me != null) {
					label.setText(me instanceof BreakdownElement ? ProcessUtil.getPresentationName((BreakdownElement) me)
							: TngUtil.getPresentationName(me));
					label.setIcon(icons == null ? null : icons.getImage(me));
				} else {
					String text = null;
					if (node.getElement() instanceof EModelElement) {
						text = BridgeHelper.getName((EModelElement) node.getElement());
					}
					org.eclipse.gmf.runtime.notation.Style style = node
							.getStyle(org.eclipse.gmf.runtime.notation.NotationPackage.Literals.DESCRIPTION_STYLE);
					if (style instanceof org.eclipse.gmf.runtime.notation.DescriptionStyle) {
						text = ((org.eclipse.gmf.runtime.notation.DescriptionStyle) style).getDescription();
					}
					label.setText(text == null ? "" : text); //$NON-NLS-1$
				}
			}
			int[] b = boundsOf(node);
			Rectangle r = new Rectangle(b[0], b[1], b[2], b[3]);
			if (getParent() instanceof GraphicalEditPart) {
				((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure, r);
			}
		}

		public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
			return new ChopboxAnchor(getFigure());
		}

		public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
			return new ChopboxAnchor(getFigure());
		}

		public ConnectionAnchor getSourceConnectionAnchor(Request request) {
			return new ChopboxAnchor(getFigure());
		}

		public ConnectionAnchor getTargetConnectionAnchor(Request request) {
			return new ChopboxAnchor(getFigure());
		}
	}

	static class EdgePart extends AbstractConnectionEditPart {

		protected IFigure createFigure() {
			PolylineConnection c = new PolylineConnection();
			c.setTargetDecoration(new PolygonDecoration());
			String type = ((View) getModel()).getType();
			if (type != null && !"ControlFlow".equals(type)) { //$NON-NLS-1$
				c.setLineStyle(org.eclipse.swt.SWT.LINE_DASH);
			}
			return c;
		}

		protected void createEditPolicies() {
		}
	}

	/** A diamond filling its bounds. */
	static class Diamond extends Shape {

		private PointList points() {
			Rectangle r = getBounds().getCopy();
			r.width -= 1;
			r.height -= 1;
			PointList pl = new PointList();
			pl.addPoint(r.x + r.width / 2, r.y);
			pl.addPoint(r.x + r.width, r.y + r.height / 2);
			pl.addPoint(r.x + r.width / 2, r.y + r.height);
			pl.addPoint(r.x, r.y + r.height / 2);
			return pl;
		}

		protected void fillShape(Graphics graphics) {
			graphics.fillPolygon(points());
		}

		protected void outlineShape(Graphics graphics) {
			graphics.drawPolygon(points());
		}
	}
}
