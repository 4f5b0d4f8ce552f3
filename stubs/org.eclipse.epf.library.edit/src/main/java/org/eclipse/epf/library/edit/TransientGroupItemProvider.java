/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CreateChildCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.ProcessUtil;

/**
 * A node of a tree that groups children of an element (its target) under a name, e.g. "Tasks"
 * under a content package: the children are the values of the target's children features that
 * the node takes ({@link #acceptAsChild(Object)}) and the view's filter accepts, sorted by name
 * (in the configuration view, as the configuration realizes them: a replacer in place of its base).
 * The node is not the target's item provider (it is no adapter of its type); it follows the
 * target's changes.
 */
public class TransientGroupItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, ILibraryItemProvider,
		IStatefulItemProvider {

	protected String name;

	protected Object parent;

	protected IFilter childFilter;

	/** The image key under icons/full/obj16 (a folder by default). */
	protected String imageKey = "Folder"; //$NON-NLS-1$

	public TransientGroupItemProvider(AdapterFactory adapterFactory, Notifier target, String name) {
		super(adapterFactory);
		this.name = name;
		if (target != null) {
			setTarget(target);
			target.eAdapters().add(this);
		}
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return false;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	public Object getParent() {
		return parent;
	}

	@Override
	public Object getParent(Object object) {
		return parent != null ? parent : target;
	}

	public String getName() {
		return name;
	}

	public void setChildFilter(IFilter filter) {
		childFilter = filter;
	}

	@Override
	public AdapterFactory getRootAdapterFactory() {
		return adapterFactory instanceof ComposeableAdapterFactory ? ((ComposeableAdapterFactory) adapterFactory)
				.getRootAdapterFactory() : adapterFactory;
	}

	/** The filter of the view (its configurable composed factory), or null. */
	protected IFilter getViewFilter() {
		return ProcessUtil.getFilter(adapterFactory);
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			childrenFeatures = new ArrayList<EStructuralFeature>();
		}
		return childrenFeatures;
	}

	/** The candidates for children: the values of the children features of the target. */
	protected Collection<?> collectChildren() {
		List<Object> list = new ArrayList<Object>();
		if (target instanceof EObject) {
			EObject t = (EObject) target;
			for (EStructuralFeature f : getChildrenFeatures(t)) {
				if (!t.eClass().getEAllStructuralFeatures().contains(f)) {
					continue;
				}
				Object v = t.eGet(f);
				if (v instanceof Collection) {
					list.addAll((Collection<?>) v);
				} else if (v != null) {
					list.add(v);
				}
			}
		}
		return list;
	}

	/** The filter of the configuration view, which realizes its elements; null in other views. */
	protected IConfigurator getConfigurator() {
		IFilter filter = getViewFilter();
		return adapterFactory instanceof org.eclipse.epf.library.edit.configuration.ItemProviderAdapterFactory
				&& filter instanceof IConfigurator ? (IConfigurator) filter : null;
	}

	@Override
	public Collection<?> getChildren(Object object) {
		List<Object> children = new ArrayList<Object>();
		IConfigurator configurator = getConfigurator();
		for (Object o : collectChildren()) {
			// in the configuration view an element shows as the one the configuration realizes, once
			Object r = configurator == null ? o : configurator.resolve(o);
			if ((r == o ? acceptAsChild(o) : r != null) && !children.contains(r)) {
				children.add(r);
			}
		}
		sortChildren(children);
		AdapterFactory root = getRootAdapterFactory();
		for (Object child : children) {
			if (child instanceof ILibraryItemProvider) {
				((ILibraryItemProvider) child).setParent(this);
			} else if (root != null) {
				ProcessUtil.setParent(child, this, root);
			}
		}
		return children;
	}

	protected void sortChildren(List<Object> children) {
		Collections.sort(children, Comparators.PRESENTATION_NAME_COMPARATOR);
	}

	@Override
	public boolean hasChildren(Object object) {
		return !getChildren(object).isEmpty();
	}

	@Override
	public Collection<?> getElements(Object object) {
		return getChildren(object);
	}

	/** Whether the object is a child of this node: the child filter and the view's filter accept it. */
	protected boolean acceptAsChild(Object child) {
		if (childFilter != null && !childFilter.accept(child)) {
			return false;
		}
		IFilter filter = getViewFilter();
		return filter == null || filter.accept(child);
	}

	@Override
	public String getText(Object object) {
		return name;
	}

	@Override
	public Object getImage(Object object) {
		return LibraryEditPlugin.INSTANCE.getImage("full/obj16/" + imageKey); //$NON-NLS-1$
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return LibraryEditPlugin.INSTANCE;
	}

	/** A new child is created in the target (the group only shows it); other commands act on the target too. */
	@Override
	public Command createCommand(Object object, EditingDomain domain, Class<? extends Command> commandClass,
			CommandParameter commandParameter) {
		if (commandClass == CreateChildCommand.class && target instanceof EObject) {
			Object v = commandParameter.getValue();
			Object child = v instanceof CommandParameter ? ((CommandParameter) v).getValue() : v;
			EStructuralFeature f = v instanceof CommandParameter ? ((CommandParameter) v).getEStructuralFeature() : null;
			if (f == null) {
				f = getCreateFeature(child);
			}
			if (f == null || child == null) {
				return UnexecutableCommand.INSTANCE;
			}
			return CreateChildCommand.create(domain, target, new CommandParameter(target, f, child),
					commandParameter.getCollection());
		}
		if (commandParameter.getOwner() == this && target instanceof EObject) {
			commandParameter.setOwner(target);
		}
		return super.createCommand(object, domain, commandClass, commandParameter);
	}

	/** The feature of the target that takes a new child. */
	protected EStructuralFeature getCreateFeature(Object child) {
		for (EStructuralFeature f : getChildrenFeatures(target)) {
			if (f.getEType().isInstance(child)) {
				return f;
			}
		}
		return null;
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getNotifier() == target && getChildrenFeatures(target).contains(notification.getFeature())) {
			fireNotifyChanged(new ViewerNotification(notification, this, true, false));
		}
	}

	@Override
	public void dispose() {
		if (target != null) {
			target.eAdapters().remove(this);
		}
		super.dispose();
	}

	/** Disposes the group nodes among the objects (the nodes a provider made). */
	public static void disposeGroups(Collection<?> objects) {
		if (objects != null) {
			for (Object o : objects) {
				if (o instanceof TransientGroupItemProvider) {
					((TransientGroupItemProvider) o).dispose();
				}
			}
		}
	}
}
