/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.service package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.service;

import java.util.List;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;

/**
 * Builds and reads activity diagrams (notation views; see
 * org.eclipse.epf.diagram.core.services.DiagramManager for how they are stored). Node types: the
 * control nodes "InitialNode", "FinalNode", "DecisionNode", "MergeNode", "ForkNode", "JoinNode";
 * a breakdown element's node has the type "Activity" (activities, phases, iterations),
 * "TaskDescriptor" or "Milestone".
 */
public interface IDiagramUIService {

	/** A new activity diagram (type "AD") of the activity, in no resource yet. */
	Diagram createActivityDiagram(Activity activity);

	/** A node for the breakdown element, added to the diagram. */
	Node createNode(Diagram diagram, WorkBreakdownElement element);

	/** A control node of the type with the name, added to the diagram. */
	Node createNode(Diagram diagram, String type, String name);

	/** An edge (control flow) from source to target, added to the diagram. */
	Edge createEdge(Diagram diagram, Node source, Node target, String name);

	/** The diagram's nodes of the type. */
	List<Node> getNodes(Diagram diagram, Activity activity, String type);

	List<Node> getAllNodes(Diagram diagram);

	List<Edge> getEdges(Diagram diagram);
}
