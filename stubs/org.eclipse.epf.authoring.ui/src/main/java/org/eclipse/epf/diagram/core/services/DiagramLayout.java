/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.services package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;

/**
 * Lays a diagram's nodes out left to right: a node's column is the length of the longest path of
 * edges that leads to it (cycles are cut), the nodes of a column are stacked.
 */
public class DiagramLayout {

	public static final int MARGIN = 30;

	public static final int COLUMN_WIDTH = 180;

	public static final int ROW_HEIGHT = 90;

	/** The nodes' new bounds (x, y; width and height -1, their preferred size), by node. */
	public static Map<Node, int[]> compute(List<Node> nodes, List<Edge> edges) {
		Map<Node, List<Node>> preds = new HashMap<Node, List<Node>>();
		for (Node n : nodes) {
			preds.put(n, new ArrayList<Node>());
		}
		for (Edge e : edges) {
			if (preds.containsKey(e.getTarget()) && preds.containsKey(e.getSource()) && e.getSource() != e.getTarget()) {
				preds.get(e.getTarget()).add((Node) e.getSource());
			}
		}
		Map<Node, Integer> column = new HashMap<Node, Integer>();
		for (Node n : nodes) {
			column(n, preds, column, new ArrayList<Node>());
		}
		Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
		Map<Node, int[]> result = new HashMap<Node, int[]>();
		for (Node n : nodes) {
			int c = column.get(n);
			Integer r = rows.get(c);
			int row = r == null ? 0 : r;
			rows.put(c, row + 1);
			result.put(n, new int[] { MARGIN + c * COLUMN_WIDTH, MARGIN + row * ROW_HEIGHT, -1, -1 });
		}
		return result;
	}

	private static int column(Node n, Map<Node, List<Node>> preds, Map<Node, Integer> column, List<Node> path) {
		Integer known = column.get(n);
		if (known != null) {
			return known;
		}
		path.add(n);
		int c = 0;
		for (Node p : preds.get(n)) {
			if (!path.contains(p)) {
				c = Math.max(c, column(p, preds, column, path) + 1);
			}
		}
		path.remove(path.size() - 1);
		column.put(n, c);
		return c;
	}

	/** Gives each node of the diagram its computed place. */
	@SuppressWarnings("unchecked")
	public static void layout(Diagram diagram) {
		List<Node> nodes = new ArrayList<Node>();
		for (Object o : diagram.getChildren()) {
			if (o instanceof Node) {
				nodes.add((Node) o);
			}
		}
		apply(compute(nodes, new ArrayList<Edge>(diagram.getEdges())));
	}

	/** Sets the nodes' bounds. */
	public static void apply(Map<Node, int[]> bounds) {
		for (Map.Entry<Node, int[]> e : bounds.entrySet()) {
			setBounds(e.getKey(), e.getValue());
		}
	}

	public static void setBounds(Node node, int[] b) {
		LayoutConstraint lc = node.getLayoutConstraint();
		Bounds bounds;
		if (lc instanceof Bounds) {
			bounds = (Bounds) lc;
		} else {
			bounds = NotationFactory.eINSTANCE.createBounds();
			node.setLayoutConstraint(bounds);
		}
		bounds.setX(b[0]);
		bounds.setY(b[1]);
		bounds.setWidth(b[2]);
		bounds.setHeight(b[3]);
	}
}
