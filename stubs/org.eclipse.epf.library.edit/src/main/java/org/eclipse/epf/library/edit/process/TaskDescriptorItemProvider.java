/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The item provider of a task descriptor. In the work breakdown structure it is a leaf; the
 * consolidated view shows under it the role and work product descriptors it links
 * ({@link #getRelationshipChildren(TaskDescriptor)}).
 */
public class TaskDescriptorItemProvider extends DescriptorItemProvider {

	/** The links of a task descriptor to role descriptors, in the order they are shown. */
	public static final EReference[] ROLE_FEATURES = { UmaPackage.Literals.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY,
			UmaPackage.Literals.TASK_DESCRIPTOR__ADDITIONALLY_PERFORMED_BY, UmaPackage.Literals.TASK_DESCRIPTOR__ASSISTED_BY };

	/** The links of a task descriptor to work product descriptors, in the order they are shown. */
	public static final EReference[] WORK_PRODUCT_FEATURES = { UmaPackage.Literals.TASK_DESCRIPTOR__MANDATORY_INPUT,
			UmaPackage.Literals.TASK_DESCRIPTOR__OPTIONAL_INPUT, UmaPackage.Literals.TASK_DESCRIPTOR__EXTERNAL_INPUT,
			UmaPackage.Literals.TASK_DESCRIPTOR__OUTPUT };

	public TaskDescriptorItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	@Override
	public Collection getChildren(Object object) {
		if (object instanceof TaskDescriptor && isShowingRelationships()) {
			return getRelationshipChildren((TaskDescriptor) object);
		}
		return new ArrayList();
	}

	/** Whether this structure shows the linked descriptors under a task descriptor. */
	protected boolean isShowingRelationships() {
		return adapterFactory instanceof org.eclipse.epf.library.edit.process.consolidated.ItemProviderAdapterFactory;
	}

	/**
	 * One wrapper per linked descriptor, naming the link; a descriptor linked through several
	 * features of the task descriptor is shown once, as a composed wrapper of the links.
	 */
	protected List getRelationshipChildren(TaskDescriptor td) {
		List children = new ArrayList();
		addRelationshipChildren(td, ROLE_FEATURES, children);
		addRelationshipChildren(td, WORK_PRODUCT_FEATURES, children);
		List live = new ArrayList(children);
		for (Object c : children) {
			ComposedBreakdownElementWrapperItemProvider composed = ProcessUtil.getComposedWrapper(c);
			if (composed != null) {
				live.addAll(composed.getValues());
			}
		}
		pruneWrappers(live);
		return children;
	}

	private void addRelationshipChildren(TaskDescriptor td, EReference[] features, List children) {
		IFilter filter = getFilter();
		List<Descriptor> order = new ArrayList<Descriptor>();
		List<List<BreakdownElementWrapperItemProvider>> groups = new ArrayList<List<BreakdownElementWrapperItemProvider>>();
		for (EReference f : features) {
			List values = new ArrayList();
			Object v = td.eGet(f);
			if (v instanceof List) {
				values.addAll((List) v);
			} else if (v != null) {
				values.add(v);
			}
			for (int i = 0; i < values.size(); i++) {
				Descriptor d = (Descriptor) values.get(i);
				if (filter != null && !filter.accept(d)) {
					continue;
				}
				Object w = getWrapper(d, f, i);
				int pos = order.indexOf(d);
				if (pos < 0) {
					order.add(d);
					groups.add(new ArrayList<BreakdownElementWrapperItemProvider>());
					pos = order.size() - 1;
				}
				groups.get(pos).add((BreakdownElementWrapperItemProvider) w);
			}
		}
		for (int i = 0; i < order.size(); i++) {
			List<BreakdownElementWrapperItemProvider> list = groups.get(i);
			if (list.size() == 1) {
				children.add(list.get(0));
			} else {
				List<Object> key = java.util.Arrays.asList((Object) order.get(i), null);
				Object outer = wrappers.get(key);
				if (outer == null) {
					ComposedBreakdownElementWrapperItemProvider composed = new ComposedBreakdownElementWrapperItemProvider(
							order.get(i), td, getRootAdapterFactory());
					outer = BreakdownElementWrapperItemProvider.createWrapper(composed, td, null, children.size(),
							getRootAdapterFactory());
					wrappers.put(key, outer);
				}
				ComposedBreakdownElementWrapperItemProvider composed = ProcessUtil.getComposedWrapper(outer);
				composed.getValues().clear();
				composed.getValues().addAll(list);
				children.add(outer);
			}
		}
	}
}
