/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.service package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.service;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.epf.diagram.core.bridge.BridgeHelper;
import org.eclipse.epf.diagram.core.bridge.DiagramModel;
import org.eclipse.epf.diagram.core.services.DiagramLayout;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

/**
 * See {@link IDiagramUIService}. A new node is placed below the nodes already in the diagram.
 */
public class DiagramUIService implements IDiagramUIService {

	public DiagramUIService() {
		DiagramModel.init();
	}

	public Diagram createActivityDiagram(Activity activity) {
		return createDiagram(activity, DiagramManager.ACTIVITY_DIAGRAM);
	}

	/** A new diagram of the type for the activity (its element annotated with the activity). */
	public static Diagram createDiagram(Activity activity, int type) {
		Diagram d = NotationFactory.eINSTANCE.createDiagram();
		d.setType(DiagramManager.getTypeName(type));
		d.setName(activity.getName());
		d.setMeasurementUnit(MeasurementUnit.PIXEL_LITERAL);
		DiagramModel.Element e = DiagramModel.createElement();
		BridgeHelper.addEAnnotation(e, activity);
		d.setElement(e);
		return d;
	}

	public Node createNode(Diagram diagram, WorkBreakdownElement element) {
		return addNode(diagram, getNodeType(element), element, null);
	}

	public Node createNode(Diagram diagram, String type, String name) {
		return addNode(diagram, type, null, name);
	}

	/** The node type of a method element. */
	public static String getNodeType(MethodElement element) {
		if (element instanceof Activity) {
			return "Activity"; //$NON-NLS-1$
		}
		if (element instanceof TaskDescriptor) {
			return "TaskDescriptor"; //$NON-NLS-1$
		}
		if (element instanceof Milestone) {
			return "Milestone"; //$NON-NLS-1$
		}
		return element.eClass().getName();
	}

	/**
	 * A node of the type for the method element (or, without one, with the name), added to the
	 * diagram; its semantic element is kept with the diagram's element.
	 */
	public static Node addNode(Diagram diagram, String type, MethodElement element, String name) {
		DiagramModel.Element sem = DiagramModel.createElement();
		if (element != null) {
			BridgeHelper.addEAnnotation(sem, element);
		} else {
			EAnnotation a = EcoreFactory.eINSTANCE.createEAnnotation();
			a.setSource(BridgeHelper.UMA_ELEMENT);
			a.getDetails().put(BridgeHelper.NAME, name == null ? "" : name); //$NON-NLS-1$
			sem.getEAnnotations().add(a);
		}
		if (diagram.getElement() instanceof EModelElement) {
			EModelElement de = (EModelElement) diagram.getElement();
			EAnnotation nodes = de.getEAnnotation(DiagramModel.NODES);
			if (nodes == null) {
				nodes = EcoreFactory.eINSTANCE.createEAnnotation();
				nodes.setSource(DiagramModel.NODES);
				de.getEAnnotations().add(nodes);
			}
			nodes.getContents().add(sem);
		}
		Node node = NotationFactory.eINSTANCE.createNode();
		node.setType(type);
		node.setElement(sem);
		int row = 0;
		for (Object o : diagram.getChildren()) {
			if (o instanceof Node) {
				row++;
			}
		}
		DiagramLayout.setBounds(node, new int[] { DiagramLayout.MARGIN, DiagramLayout.MARGIN + row
				* DiagramLayout.ROW_HEIGHT, -1, -1 });
		diagram.insertChild(node, true);
		return node;
	}

	/**
	 * This stub ignores the name argument, so the edge gets no name and always has the type
	 * "ControlFlow"; the framework's service gives the control flow it creates that name.
	 */
	public Edge createEdge(Diagram diagram, Node source, Node target, String name) {
		return addEdge(diagram, source, target, "ControlFlow"); //$NON-NLS-1$
	}

	/** An edge of the type from source to target, added to the diagram. */
	public static Edge addEdge(Diagram diagram, View source, View target, String type) {
		Edge edge = NotationFactory.eINSTANCE.createEdge();
		edge.setType(type);
		edge.setBendpoints(NotationFactory.eINSTANCE.createRelativeBendpoints());
		edge.setSource(source);
		edge.setTarget(target);
		diagram.insertEdge(edge, true);
		return edge;
	}

	public List<Node> getNodes(Diagram diagram, Activity activity, String type) {
		List<Node> result = new ArrayList<Node>();
		for (Node n : getAllNodes(diagram)) {
			if (type == null || type.equals(n.getType())) {
				result.add(n);
			}
		}
		return result;
	}

	public List<Node> getAllNodes(Diagram diagram) {
		List<Node> result = new ArrayList<Node>();
		for (Object o : diagram.getChildren()) {
			if (o instanceof Node) {
				result.add((Node) o);
			}
		}
		return result;
	}

	public List<Edge> getEdges(Diagram diagram) {
		List<Edge> result = new ArrayList<Edge>();
		for (Object o : diagram.getEdges()) {
			if (o instanceof Edge) {
				result.add((Edge) o);
			}
		}
		return result;
	}
}
