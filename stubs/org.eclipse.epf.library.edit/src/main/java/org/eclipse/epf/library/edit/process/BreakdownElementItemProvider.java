/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.util.PredecessorList;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The item provider of one breakdown element in one breakdown structure. Labels, images and
 * properties come from the model's item provider (the delegate); this one keeps the element's
 * place in the tree: its parent, its index, the process at the top, and computes the columns.
 */
public class BreakdownElementItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource,
		ITableItemLabelProvider, IBSItemProvider, IStatefulItemProvider, ILibraryItemProvider {

	protected ItemProviderAdapter delegateItemProvider;

	protected Object parent;

	protected Object topItem;

	protected int id;

	protected boolean expanded;

	protected boolean rolledUp;

	/** The children last computed (see {@link #updateCachedChildren(List)}). */
	protected List cachedChildren;

	/** The wrappers made for children, by (value, feature): a tree keeps showing the same ones. */
	protected Map<List<Object>, Object> wrappers = new HashMap<List<Object>, Object>();

	public BreakdownElementItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public BreakdownElementItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory);
		this.delegateItemProvider = delegateItemProvider;
	}

	public ItemProviderAdapter getDelegateItemProvider() {
		return delegateItemProvider;
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	// ---------------------------------------------------------------- labels

	@Override
	public String getText(Object object) {
		if (delegateItemProvider instanceof IItemLabelProvider) {
			return ((IItemLabelProvider) delegateItemProvider).getText(object);
		}
		return TngUtil.getLabel(object, ""); //$NON-NLS-1$
	}

	@Override
	public Object getImage(Object object) {
		if (delegateItemProvider instanceof IItemLabelProvider) {
			return ((IItemLabelProvider) delegateItemProvider).getImage(object);
		}
		return super.getImage(object);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (delegateItemProvider != null) {
			return delegateItemProvider.getPropertyDescriptors(object);
		}
		return super.getPropertyDescriptors(object);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return LibraryEditPlugin.INSTANCE;
	}

	// ---------------------------------------------------------------- columns

	/** The name of the column at the index, from the root factory's (or this factory's) columns. */
	protected String getColumnName(int columnIndex) {
		Map map = null;
		AdapterFactory root = getRootAdapterFactory();
		if (root instanceof IColumnAware) {
			map = ((IColumnAware) root).getColumnIndexToNameMap();
		}
		if (map == null && adapterFactory instanceof IColumnAware) {
			map = ((IColumnAware) adapterFactory).getColumnIndexToNameMap();
		}
		return map == null ? null : (String) map.get(Integer.valueOf(columnIndex));
	}

	public String getColumnText(Object object, int columnIndex) {
		return ProcessUtil.getAttribute(object, getColumnName(columnIndex), this);
	}

	public Object getColumnImage(Object object, int columnIndex) {
		return TngUtil.getColumnImage(object, getColumnName(columnIndex));
	}

	public String getAttribute(Object object, String property) {
		return ProcessUtil.getAttribute(object, property, this);
	}

	// ---------------------------------------------------------------- tree

	/** The filter (configurator) of the composed factory this provider belongs to, or null. */
	public IFilter getFilter() {
		return ProcessUtil.getFilter(adapterFactory);
	}

	@Override
	public AdapterFactory getRootAdapterFactory() {
		return adapterFactory instanceof ComposeableAdapterFactory ? ((ComposeableAdapterFactory) adapterFactory)
				.getRootAdapterFactory() : adapterFactory;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	@Override
	public Object getParent(Object object) {
		if (parent != null) {
			return parent;
		}
		Object e = TngUtil.unwrap(object == null ? target : object);
		if (e instanceof BreakdownElement) {
			BreakdownElement be = (BreakdownElement) e;
			if (be.getSuperActivities() != null) {
				return be.getSuperActivities();
			}
		}
		return null;
	}

	/** No model feature gives the children of a breakdown element; {@link #getChildren} computes them. */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			childrenFeatures = new ArrayList<EStructuralFeature>();
		}
		return childrenFeatures;
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Collection<?> children = super.getChildren(object);
		for (Object child : children) {
			ProcessUtil.setParent(child, object, getRootAdapterFactory());
		}
		return children;
	}

	@Override
	public boolean hasChildren(Object object) {
		return !getChildren(object).isEmpty();
	}

	@Override
	public Collection<?> getElements(Object object) {
		return getChildren(object);
	}

	/** Whether the object may be a child here (and its filter accepts it). */
	protected boolean acceptAsChild(Object child) {
		IFilter filter = getFilter();
		return filter == null || filter.accept(child);
	}

	/** The wrapper of the value (through the feature) under this element, made once. */
	protected Object getWrapper(Object value, EStructuralFeature feature, int index) {
		List<Object> key = Arrays.asList(value, feature);
		Object w = wrappers.get(key);
		if (w == null) {
			w = BreakdownElementWrapperItemProvider.createWrapper(value, target, feature, index, getRootAdapterFactory());
			wrappers.put(key, w);
		} else if (w instanceof org.eclipse.emf.edit.provider.IWrapperItemProvider) {
			((org.eclipse.emf.edit.provider.IWrapperItemProvider) w).setIndex(index);
		}
		return w;
	}

	/** Forgets the wrappers of values no longer among the children. */
	protected void pruneWrappers(Collection<?> children) {
		for (Iterator<Map.Entry<List<Object>, Object>> it = wrappers.entrySet().iterator(); it.hasNext();) {
			Map.Entry<List<Object>, Object> e = it.next();
			if (!children.contains(e.getValue())) {
				if (e.getValue() instanceof org.eclipse.emf.edit.provider.IDisposable) {
					((org.eclipse.emf.edit.provider.IDisposable) e.getValue()).dispose();
				}
				it.remove();
			}
		}
	}

	/** Keeps the children just computed, e.g. in the order a subclass gives them. */
	public void updateCachedChildren(List children) {
		cachedChildren = children == null ? null : new ArrayList(children);
	}

	public List getCachedChildren() {
		return cachedChildren == null ? Collections.EMPTY_LIST : cachedChildren;
	}

	/** The change listeners of this provider (the wrappers that show its element elsewhere). */
	public List getListeners() {
		return changeNotifier instanceof List ? new ArrayList((List) changeNotifier) : new ArrayList();
	}

	/** Breakdown element children are wrapped when they come from another process. */
	@Override
	protected boolean isWrappingNeeded(Object object) {
		return false;
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		Object feature = notification.getFeature();
		if (feature instanceof EStructuralFeature
				&& ((EStructuralFeature) feature).getEContainingClass().getEPackage() == UmaPackage.eINSTANCE) {
			boolean content = feature == UmaPackage.Literals.ACTIVITY__BREAKDOWN_ELEMENTS
					|| feature == UmaPackage.Literals.TEAM_PROFILE__TEAM_ROLES
					|| feature == UmaPackage.Literals.TEAM_PROFILE__SUB_TEAM;
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), content, true));
			return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected Command createDragAndDropCommand(EditingDomain domain, Object owner, float location, int operations,
			int operation, Collection<?> collection) {
		return super.createDragAndDropCommand(domain, owner, location, operations, operation, collection);
	}

	// ---------------------------------------------------------------- IBSItemProvider

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public PredecessorList getPredecessors() {
		return new PredecessorList(getRootAdapterFactory(), target);
	}

	public Object getTopItem() {
		if (topItem != null) {
			return topItem;
		}
		Object e = target;
		if (e instanceof Process) {
			return e;
		}
		Object p = getParent(e);
		if (p != null && p != e) {
			Object adapter = getRootAdapterFactory().adapt(p, ITreeItemContentProvider.class);
			if (adapter instanceof IBSItemProvider) {
				return ((IBSItemProvider) adapter).getTopItem();
			}
		}
		return e instanceof EObject ? TngUtil.getOwningProcess(e) : null;
	}

	public void setTopItem(Object top) {
		topItem = top;
	}

	public boolean isFirstElement(Object object) {
		return getSiblings(object).indexOf(TngUtil.unwrap(object)) <= 0;
	}

	public boolean isLastElement(Object object) {
		List<BreakdownElement> siblings = getSiblings(object);
		int i = siblings.indexOf(TngUtil.unwrap(object));
		return i < 0 || i == siblings.size() - 1;
	}

	/** The breakdown elements of the (unwrapped) element's super activity; empty when it has none. */
	static List<BreakdownElement> getSiblings(Object object) {
		Object e = TngUtil.unwrap(object);
		Activity parent = e instanceof BreakdownElement ? ((BreakdownElement) e).getSuperActivities() : null;
		return parent == null ? Collections.<BreakdownElement> emptyList() : parent.getBreakdownElements();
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
}
