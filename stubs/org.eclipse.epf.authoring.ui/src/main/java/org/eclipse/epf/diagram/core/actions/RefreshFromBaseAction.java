/*
 * Stand-in for the framework's org.eclipse.epf.diagram.core.actions package, written from this project's callers.
 */
package org.eclipse.epf.diagram.core.actions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.epf.diagram.core.bridge.BridgeHelper;
import org.eclipse.epf.diagram.core.services.DiagramHelper;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;

/**
 * Brings an activity's diagram up to date with the activity's breakdown, including what it gets
 * from the activity it extends: nodes are added for work breakdown elements that have none and
 * removed (with their edges) for elements that are no longer there; control nodes stay.
 */
public class RefreshFromBaseAction {

	public void refreshFromBase(final Diagram diagram, final Activity activity) {
		DiagramHelper.runInTransaction(diagram, new Runnable() {
			public void run() {
				doRefresh(diagram, activity);
			}
		});
	}

	private void doRefresh(Diagram diagram, Activity activity) {
		Set<WorkBreakdownElement> elements = new LinkedHashSet<WorkBreakdownElement>();
		collect(activity, elements, new ArrayList<Activity>());
		Set<MethodElement> shown = new LinkedHashSet<MethodElement>();
		DiagramUIService service = new DiagramUIService();
		for (Node node : service.getAllNodes(diagram)) {
			MethodElement me = BridgeHelper.getMethodElement(node, activity.eResource() == null ? null : activity
					.eResource().getResourceSet());
			boolean control = org.eclipse.epf.diagram.core.bridge.BridgeHelper.getName(
					(org.eclipse.emf.ecore.EModelElement) node.getElement()) != null;
			if (me == null && control) {
				continue;
			}
			if (me == null || !elements.contains(me)) {
				remove(diagram, node);
			} else {
				shown.add(me);
			}
		}
		for (WorkBreakdownElement e : elements) {
			if (!shown.contains(e)) {
				service.createNode(diagram, e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void remove(Diagram diagram, Node node) {
		List<Edge> edges = new ArrayList<Edge>(node.getSourceEdges());
		edges.addAll(node.getTargetEdges());
		for (Edge e : edges) {
			diagram.removeEdge(e);
		}
		diagram.removeChild(node);
		if (node.getElement() != null) {
			org.eclipse.emf.ecore.util.EcoreUtil.remove(node.getElement());
		}
	}

	private static void collect(Activity activity, Set<WorkBreakdownElement> result, List<Activity> visited) {
		if (activity == null || visited.contains(activity)) {
			return;
		}
		visited.add(activity);
		VariabilityElement base = activity.getVariabilityBasedOnElement();
		if (base instanceof Activity && activity.getVariabilityType() == VariabilityType.EXTENDS) {
			collect((Activity) base, result, visited);
		}
		for (BreakdownElement e : activity.getBreakdownElements()) {
			if (e instanceof WorkBreakdownElement) {
				result.add((WorkBreakdownElement) e);
			}
		}
	}
}
