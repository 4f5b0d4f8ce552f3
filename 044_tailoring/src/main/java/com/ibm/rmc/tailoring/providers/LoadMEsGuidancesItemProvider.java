/*
 * Lists the guidance elements of a content package for the load tree. They are ordered by guidance
 * type and then narrowed by the filter of the root ConfigurableComposedAdapterFactory; with no
 * filter the list comes back empty.
 */
package com.ibm.rmc.tailoring.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.PresentationContext;
import org.eclipse.epf.library.edit.element.GuidancesItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.uma.ContentPackage;

public class LoadMEsGuidancesItemProvider extends GuidancesItemProvider {

	public LoadMEsGuidancesItemProvider(AdapterFactory adapterFactory,
			ContentPackage target) {
		super(adapterFactory, target);
	}

	/*
	 * @see BaseItemProvider
	 */
	public Collection getChildren(Object object) {
		if (object == null) {
			return Collections.EMPTY_LIST;
		} 

		List children = null;
		Collection collection = super.getChildren(object);
		// A List from the superclass is sorted in place; any other collection is copied first so
		// that it can be sorted.
		if (collection instanceof List) {
			children = (List) collection;
		} else {
			children = new ArrayList(collection);
		}
		// Sorting comes before filtering, so the returned list keeps the guidance-type order.
		Collections.sort(children, PresentationContext.INSTANCE
				.getGuidanceTypeComparator()); 

		Collection newChildren = new ArrayList();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (getFilter() != null && getFilter().accept(obj)) {
				newChildren.add(obj);
			}
		}
		return newChildren;
	}

	private IFilter getFilter() {
		AdapterFactory adapterFactory = getRootAdapterFactory();
		IFilter filter = null;
		if (adapterFactory != null
				&& adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			filter = ((ConfigurableComposedAdapterFactory) adapterFactory)
					.getFilter();
		}
		return filter;
	}


}
