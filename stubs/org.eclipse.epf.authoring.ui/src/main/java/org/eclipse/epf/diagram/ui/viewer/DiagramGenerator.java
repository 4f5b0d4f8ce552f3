/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.viewer package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.viewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.diagram.core.services.DiagramLayout;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.model.util.IAdapterFactoryFilter;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;

/**
 * Makes diagrams (in no resource) from an activity's breakdown: the elements shown are the
 * activity's breakdown elements that the filter's work breakdown structure gives (all without a
 * filter) and that are not suppressed.
 * <ul>
 * <li>activity diagram: a node per work breakdown element, an edge per work order between them;</li>
 * <li>activity detail diagram: per task descriptor, its primary performer, mandatory inputs and
 * outputs, with edges role &rarr; task, input &rarr; task, task &rarr; output;</li>
 * <li>work product dependency diagram: the work product descriptors, with an edge from each
 * mandatory input of a task to each of the task's outputs.</li>
 * </ul>
 */
final class DiagramGenerator {

	private DiagramGenerator() {
	}

	static Diagram generate(Activity activity, int type, IAdapterFactoryFilter filter, Suppression suppression) {
		Diagram d = DiagramUIService.createDiagram(activity, type);
		List<BreakdownElement> elements = getElements(activity, filter, suppression);
		Map<MethodElement, Node> nodes = new LinkedHashMap<MethodElement, Node>();
		switch (type) {
		case DiagramManager.ACTIVITY_DIAGRAM:
			for (BreakdownElement e : elements) {
				if (e instanceof WorkBreakdownElement) {
					node(d, e, nodes);
				}
			}
			for (BreakdownElement e : elements) {
				if (e instanceof WorkBreakdownElement) {
					for (WorkOrder wo : ((WorkBreakdownElement) e).getLinkToPredecessor()) {
						Node from = nodes.get(wo.getPred());
						if (from != null) {
							DiagramUIService.addEdge(d, from, nodes.get(e), "ControlFlow"); //$NON-NLS-1$
						}
					}
				}
			}
			break;
		case DiagramManager.ACTIVITY_DETAIL_DIAGRAM:
			for (BreakdownElement e : elements) {
				if (e instanceof TaskDescriptor) {
					TaskDescriptor td = (TaskDescriptor) e;
					Node task = node(d, td, nodes);
					RoleDescriptor role = td.getPerformedPrimarilyBy();
					if (role != null && shown(role, suppression)) {
						DiagramUIService.addEdge(d, node(d, role, nodes), task, "Performs"); //$NON-NLS-1$
					}
					for (WorkProductDescriptor in : td.getMandatoryInput()) {
						if (shown(in, suppression)) {
							DiagramUIService.addEdge(d, node(d, in, nodes), task, "Input"); //$NON-NLS-1$
						}
					}
					for (WorkProductDescriptor out : td.getOutput()) {
						if (shown(out, suppression)) {
							DiagramUIService.addEdge(d, task, node(d, out, nodes), "Output"); //$NON-NLS-1$
						}
					}
				}
			}
			break;
		default:
			for (BreakdownElement e : elements) {
				if (e instanceof WorkProductDescriptor) {
					node(d, e, nodes);
				}
			}
			for (BreakdownElement e : elements) {
				if (e instanceof TaskDescriptor) {
					TaskDescriptor td = (TaskDescriptor) e;
					for (WorkProductDescriptor out : td.getOutput()) {
						for (WorkProductDescriptor in : td.getMandatoryInput()) {
							Node from = nodes.get(in);
							Node to = nodes.get(out);
							if (from != null && to != null && from != to) {
								DiagramUIService.addEdge(d, from, to, "Dependency"); //$NON-NLS-1$
							}
						}
					}
				}
			}
		}
		DiagramLayout.layout(d);
		return d;
	}

	private static Node node(Diagram d, MethodElement e, Map<MethodElement, Node> nodes) {
		Node n = nodes.get(e);
		if (n == null) {
			n = DiagramUIService.addNode(d, DiagramUIService.getNodeType(e), e, null);
			nodes.put(e, n);
		}
		return n;
	}

	private static boolean shown(Object o, Suppression suppression) {
		return suppression == null || !suppression.isSuppressed(o);
	}

	/** The activity's breakdown elements shown in its diagrams. */
	static List<BreakdownElement> getElements(Activity activity, IAdapterFactoryFilter filter, Suppression suppression) {
		Collection<?> children = null;
		if (filter != null) {
			AdapterFactory af = filter.getWBSAdapterFactory();
			Object ip = af == null ? null : af.adapt(activity, ITreeItemContentProvider.class);
			if (ip instanceof ITreeItemContentProvider) {
				children = ((ITreeItemContentProvider) ip).getChildren(activity);
				List<Object> all = new ArrayList<Object>(children);
				// the work product descriptors are not in the work breakdown
				for (BreakdownElement e : activity.getBreakdownElements()) {
					if (!(e instanceof WorkBreakdownElement) && filter.accept(e)) {
						all.add(e);
					}
				}
				children = all;
			}
		}
		if (children == null) {
			children = activity.getBreakdownElements();
		}
		List<BreakdownElement> result = new ArrayList<BreakdownElement>();
		for (Object o : children) {
			Object e = TngUtil.unwrap(o);
			if (e instanceof BreakdownElement && !result.contains(e) && shown(o, suppression)) {
				result.add((BreakdownElement) e);
			}
		}
		return result;
	}
}
