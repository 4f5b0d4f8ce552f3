/*
 * Lists the content packages under a method content node for the load tree, sorted with the
 * default comparator. Each rebuild first installs the root factory's filter as the child filter
 * that acceptAsChild consults. It then sets the listed object as the parent of each child's
 * library item provider. A copy of the result is cached in myChildren and returned until the
 * tailoring service reports a first pass for this provider. getChildrenForLoad exposes that cache,
 * which is null before the first listing.
 */
package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.ITailoringService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.navigator.MethodPackagesItemProvider;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.uma.ContentPackage;

/**
 * The item provider for the Method Content collapsible item.
 */
public class LoadMEsMethodPackagesItemProvider extends
		MethodPackagesItemProvider {

	private List myChildren;

	public LoadMEsMethodPackagesItemProvider(AdapterFactory adapterFactory,
			Notifier parent, String displayName) {
		super(adapterFactory, parent, displayName);
	}

	/**
	 * Only accept ContentPackage as child.
	 * 
	 * @param obj
	 *            the obj to be checked.
	 */
	protected boolean acceptAsChild(Object obj) {
		if (obj == null) {
			return false;
		}
		// A ContentPackage passes when no child filter is set; any other object is rejected.
		if (obj instanceof ContentPackage) {
			if (childFilter != null) {
				return childFilter.accept(obj);
			}
			return true;
		}
		return false;
	}

	/*
	 * @see BaseItemProvider
	 */
	public Collection getChildren(Object object) {
		if (object == null) {
			return Collections.EMPTY_LIST;
		}
		if (myChildren != null && !ITailoringService.INSTANCE.isFirstTime(this)){
			return myChildren;
		}
		
		myChildren = new ArrayList();
		
		AdapterFactory adapterFacotry = getRootAdapterFactory();
		// When the root factory is not configurable, the child filter keeps whatever value it had
		// before.
		if (adapterFacotry instanceof ConfigurableComposedAdapterFactory) {
			setFilter(((ConfigurableComposedAdapterFactory) adapterFacotry)
					.getFilter());
		}

		// The superclass result is sorted in place, so it must be a mutable List.
		List children = (List) super.getChildren(object);
		Collections.sort(children, Comparators.DEFAULT_COMPARATOR);

		for (Iterator iter = children.iterator(); iter.hasNext();) {
			Object child = iter.next();
			Object adapter = adapterFactory.adapt(child,
					ITreeItemContentProvider.class);
			if (adapter instanceof ILibraryItemProvider) {
				((ILibraryItemProvider) adapter).setParent(object);
			}
		}
		// The cache holds a copy, while this rebuild returns the sorted list itself.
		myChildren.addAll(children);
		return children;
	}
	
	public List getChildrenForLoad(){
		return myChildren;
	}
}
