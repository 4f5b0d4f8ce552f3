/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.library.edit.FeatureValueWrapperItemProvider;
import org.eclipse.epf.library.edit.IWrapperItemProviderFactory;
import org.eclipse.epf.library.edit.IWrapperItemProviderFactoryProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.PredecessorList;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * A breakdown element shown in a place other than its own activity: inherited from a base
 * activity (read-only), under a wrapped activity, or under a task descriptor that links it. It
 * keeps its own index and rolled-up state and finds the process at the top through its owners.
 */
public class BreakdownElementWrapperItemProvider extends DescribableElementWrapperItemProvider implements
		IBSItemProvider {

	protected int id;

	protected boolean expanded;

	protected boolean rolledUp;

	protected Object topItem;

	public BreakdownElementWrapperItemProvider(Object value, Object owner, AdapterFactory adapterFactory) {
		super(value, owner, adapterFactory);
	}

	public BreakdownElementWrapperItemProvider(Object value, Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory) {
		super(value, owner, feature, index, adapterFactory);
	}

	/**
	 * The wrapper of a value in a breakdown structure: the one the factories of the composed
	 * adapter factory make (an {@link IWrapperItemProviderFactoryProvider}), else the wrapper of
	 * the value's kind. A wrapper given as value is re-wrapped with its own feature.
	 */
	public static Object createWrapper(Object value, Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory) {
		if (value instanceof FeatureValueWrapperItemProvider && !(value instanceof ComposedBreakdownElementWrapperItemProvider)) {
			FeatureValueWrapperItemProvider w = (FeatureValueWrapperItemProvider) value;
			if (feature == null) {
				feature = w.getFeature();
				index = w.getIndex();
			}
			value = w.getValue();
		}
		IWrapperItemProviderFactory factory = getWrapperItemProviderFactory(adapterFactory);
		if (factory != null) {
			IWrapperItemProvider wrapper = factory.createWrapper(value, owner, feature, index, adapterFactory);
			if (wrapper != null) {
				return wrapper;
			}
		}
		Object e = TngUtil.unwrap(value);
		if (e instanceof Activity) {
			return new ActivityWrapperItemProvider(value, owner, feature, index, adapterFactory);
		}
		if (e instanceof TaskDescriptor) {
			return new TaskDescriptorWrapperItemProvider(value, owner, feature, index, adapterFactory);
		}
		if (e instanceof RoleDescriptor) {
			return new RoleDescriptorWrapperItemProvider(value, owner, feature, index, adapterFactory);
		}
		if (e instanceof WorkProductDescriptor) {
			return new WorkProductDescriptorWrapperItemProvider(value, owner, feature, index, adapterFactory);
		}
		if (e instanceof BreakdownElement) {
			return new BreakdownElementWrapperItemProvider(value, owner, feature, index, adapterFactory);
		}
		return new DescribableElementWrapperItemProvider(value, owner, feature, index, adapterFactory);
	}

	private static IWrapperItemProviderFactory getWrapperItemProviderFactory(AdapterFactory adapterFactory) {
		if (adapterFactory instanceof IWrapperItemProviderFactoryProvider) {
			return ((IWrapperItemProviderFactoryProvider) adapterFactory).getWrapperItemProviderFactory();
		}
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			List<AdapterFactory> factories = ((ConfigurableComposedAdapterFactory) adapterFactory).getAdapterFactories();
			for (AdapterFactory f : factories) {
				if (f instanceof IWrapperItemProviderFactoryProvider) {
					return ((IWrapperItemProviderFactoryProvider) f).getWrapperItemProviderFactory();
				}
			}
		} else if (adapterFactory instanceof ComposedAdapterFactory) {
			AdapterFactory f = ((ComposedAdapterFactory) adapterFactory)
					.getFactoryForType(org.eclipse.epf.uma.UmaPackage.eINSTANCE);
			if (f instanceof IWrapperItemProviderFactoryProvider) {
				return ((IWrapperItemProviderFactoryProvider) f).getWrapperItemProviderFactory();
			}
		}
		return null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public PredecessorList getPredecessors() {
		return new PredecessorList(getRootAdapterFactory(), this);
	}

	/** The process at the top of the tree this wrapper is in (found through its owners). */
	public Object getTopItem() {
		if (topItem != null) {
			return topItem;
		}
		Object o = owner;
		if (o instanceof IBSItemProvider) {
			return ((IBSItemProvider) o).getTopItem();
		}
		if (o instanceof Process) {
			return o;
		}
		if (o != null) {
			Object adapter = getRootAdapterFactory().adapt(o, ITreeItemContentProvider.class);
			if (adapter instanceof IBSItemProvider) {
				return ((IBSItemProvider) adapter).getTopItem();
			}
			return TngUtil.getOwningProcess(o);
		}
		return null;
	}

	public void setTopItem(Object top) {
		topItem = top;
	}

	public boolean isFirstElement(Object object) {
		return BreakdownElementItemProvider.getSiblings(object).indexOf(TngUtil.unwrap(object)) <= 0;
	}

	public boolean isLastElement(Object object) {
		List<BreakdownElement> siblings = BreakdownElementItemProvider.getSiblings(object);
		int i = siblings.indexOf(TngUtil.unwrap(object));
		return i < 0 || i == siblings.size() - 1;
	}

	public boolean isRolledUp() {
		return rolledUp;
	}

	public void setRolledUp(boolean rolledUp) {
		this.rolledUp = rolledUp;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getAttribute(Object object, String property) {
		return ProcessUtil.getAttribute(object, property, this);
	}
}
