/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.process.command.BSDragAndDropCommand;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;

/**
 * The item provider of an activity (or process) in a breakdown structure. Its children are the
 * activity's breakdown elements of the kinds the structure shows and that the filter accepts; when
 * the activity extends a base activity, the base's children follow as read-only wrappers (those
 * the activity does not replace locally). A rolled-up activity shows the descriptors of its whole
 * sub-tree instead.
 */
public class BSActivityItemProvider extends BreakdownElementItemProvider {

	public BSActivityItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, (ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory.createActivityAdapter());
	}

	public BSActivityItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	/** The kinds of breakdown elements that can be created as children here. */
	public Collection getEClasses() {
		UmaPackage p = UmaPackage.eINSTANCE;
		return Arrays.asList(new EClass[] { p.getPhase(), p.getIteration(), p.getActivity(), p.getTaskDescriptor(),
				p.getMilestone(), p.getRoleDescriptor(), p.getTeamProfile(), p.getWorkProductDescriptor() });
	}

	/** The method element a descriptor child stands for. */
	protected Object getObject(Descriptor descriptor) {
		return ProcessUtil.getAssociatedElement(descriptor);
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS);
		}
		return childrenFeatures;
	}

	@Override
	protected boolean acceptAsChild(Object child) {
		if (child == null) {
			return false;
		}
		Object e = TngUtil.unwrap(child);
		if (adapterFactory instanceof BSItemProviderAdapterFactory) {
			if (!((BSItemProviderAdapterFactory) adapterFactory).isAcceptedChild(e)) {
				return false;
			}
		} else if (!(e instanceof BreakdownElement)) {
			return false;
		}
		IFilter filter = getFilter();
		return filter == null || filter.accept(e);
	}

	@Override
	public Collection getChildren(Object object) {
		Object e = TngUtil.unwrap(object);
		if (!(e instanceof Activity)) {
			return Collections.EMPTY_LIST;
		}
		Activity activity = (Activity) e;
		List children = new ArrayList();
		if (rolledUp) {
			collectRolledUpChildren(activity, children, new ArrayList());
		} else {
			List own = getOwnBreakdownElements(activity);
			Activity base = getInheritedBase(activity);
			if (base != null) {
				// the base's elements come once, as the inherited rows below
				own.removeAll(getOwnBreakdownElements(base));
			}
			for (Object child : own) {
				if (acceptAsChild(child)) {
					children.add(child);
				}
			}
			if (base != null) {
				addInheritedChildren(object, activity, base, own, children);
			}
		}
		for (Object child : children) {
			if (!(child instanceof IWrapperItemProvider)) {
				ProcessUtil.setParent(child, object, getRootAdapterFactory());
			}
		}
		pruneWrappers(children);
		updateCachedChildren(children);
		return children;
	}

	/** The activity's own breakdown elements, as the configurator realizes them if there is one. */
	protected List getOwnBreakdownElements(Activity activity) {
		IFilter filter = getFilter();
		if (filter instanceof IConfigurator) {
			Collection c = ((IConfigurator) filter).getChildren(activity,
					UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS);
			if (c != null) {
				return new ArrayList(c);
			}
		}
		return new ArrayList(activity.getBreakdownElements());
	}

	/** The base activity whose children this one shows too (the one it extends). */
	protected Activity getInheritedBase(Activity activity) {
		VariabilityElement base = activity.getVariabilityBasedOnElement();
		if (base instanceof Activity && base != activity
				&& (activity.getVariabilityType() == VariabilityType.EXTENDS
						|| activity.getVariabilityType() == VariabilityType.EXTENDS_REPLACES)) {
			return (Activity) base;
		}
		return null;
	}

	private void addInheritedChildren(Object object, Activity activity, Activity base, List own, List children) {
		// elements of the base that the activity replaces or contributes to locally are not repeated
		List localized = new ArrayList();
		for (Object o : own) {
			if (o instanceof VariabilityElement && ((VariabilityElement) o).getVariabilityBasedOnElement() != null) {
				localized.add(((VariabilityElement) o).getVariabilityBasedOnElement());
			}
		}
		ITreeItemContentProvider baseProvider = (ITreeItemContentProvider) getRootAdapterFactory().adapt(base,
				ITreeItemContentProvider.class);
		if (baseProvider == null) {
			return;
		}
		int index = children.size();
		for (Object baseChild : new ArrayList(baseProvider.getChildren(base))) {
			Object value = TngUtil.unwrap(baseChild);
			if (localized.contains(value) || !acceptAsChild(value)) {
				continue;
			}
			Object wrapper = getWrapper(value, UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS, index++);
			if (wrapper instanceof BreakdownElementWrapperItemProvider) {
				((BreakdownElementWrapperItemProvider) wrapper).setReadOnly(true);
				((BreakdownElementWrapperItemProvider) wrapper).setInherited(true);
			}
			if (wrapper != null) {
				children.add(wrapper);
			}
		}
	}

	/** Wraps an inherited child in the wrapper its kind needs (see {@link BreakdownElementWrapperItemProvider#createWrapper}). */
	@Override
	protected Object createWrapper(EObject object, EStructuralFeature feature, Object value, int index) {
		return BreakdownElementWrapperItemProvider.createWrapper(value, target == null ? object : target, feature,
				index, getRootAdapterFactory());
	}

	private void collectRolledUpChildren(Activity activity, List children, List visited) {
		if (visited.contains(activity)) {
			return;
		}
		visited.add(activity);
		for (Object child : getOwnBreakdownElements(activity)) {
			if (child instanceof Activity) {
				IFilter filter = getFilter();
				if (filter == null || filter.accept(child)) {
					collectRolledUpChildren((Activity) child, children, visited);
				}
			} else if (acceptAsChild(child) && !children.contains(child)) {
				children.add(child);
			}
		}
	}

	public void basicSetRolledUp(boolean rolledUp) {
		this.rolledUp = rolledUp;
	}

	@Override
	public void setRolledUp(boolean rolledUp) {
		basicSetRolledUp(rolledUp);
		fireNotifyChanged(new ViewerNotification(new org.eclipse.emf.common.notify.impl.NotificationImpl(
				Notification.SET, !rolledUp, rolledUp), target, true, false));
	}

	/** The children added to or removed from the activity by the change. */
	protected List getAffectedChildren(Notification notification) {
		List list = new ArrayList();
		switch (notification.getEventType()) {
		case Notification.ADD:
		case Notification.SET:
			if (notification.getNewValue() != null) {
				list.add(notification.getNewValue());
			}
			break;
		case Notification.ADD_MANY:
			list.addAll((Collection) notification.getNewValue());
			break;
		case Notification.REMOVE:
			if (notification.getOldValue() != null) {
				list.add(notification.getOldValue());
			}
			break;
		case Notification.REMOVE_MANY:
			list.addAll((Collection) notification.getOldValue());
			break;
		case Notification.MOVE:
			list.add(notification.getNewValue());
			break;
		}
		List accepted = new ArrayList();
		for (Object o : list) {
			if (acceptAsChild(o)) {
				accepted.add(o);
			}
		}
		return accepted;
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		for (Object c : getEClasses()) {
			EObject child = UmaFactory.eINSTANCE.create((EClass) c);
			if (acceptAsChild(child)) {
				newChildDescriptors.add(createChildParameter(UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS, child));
			}
		}
	}

	@Override
	protected Command createDragAndDropCommand(EditingDomain domain, Object owner, float location, int operations,
			int operation, Collection<?> collection) {
		return new BSDragAndDropCommand(domain, owner, location, operations, operation, collection);
	}
}
