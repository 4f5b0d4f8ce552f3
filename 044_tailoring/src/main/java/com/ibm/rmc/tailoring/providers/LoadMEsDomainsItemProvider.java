/*
 * Lists the domains under a content package for the load tree. Before filtering, it records this
 * node as the parent in each domain's LoadDomainItemProvider. Only children accepted by the root
 * ConfigurableComposedAdapterFactory's filter are returned; without that filter the list is empty.
 */
package com.ibm.rmc.tailoring.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.category.DomainsItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Domain;

/**
 * The item provider for the Domains collapsible item.
 */
public class LoadMEsDomainsItemProvider extends DomainsItemProvider {

	public LoadMEsDomainsItemProvider(AdapterFactory adapterFactory,
			ContentPackage target, String name) {
		super(adapterFactory, target, name);
	}

	/*
	 * @see BaseItemProvider
	 */
	public Collection getChildren(Object object) {
		if (object == null) {
			return Collections.EMPTY_LIST;
		}
		Collection children = super.getChildren(object);
		Collection newChildren = new ArrayList();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof Domain) {
				Domain child = (Domain) obj;
				LoadDomainItemProvider itemProvider = (LoadDomainItemProvider) TngUtil
						.getBestAdapterFactory(adapterFactory).adapt(child,
								ITreeItemContentProvider.class);
				// The parent is set for every domain, including ones the filter then drops, so
				// their getParent can still answer.
				itemProvider.setParent(object);
			}
			if (getFilter() != null && getFilter().accept(obj)) {
				newChildren.add(obj);
			}
		}
		return newChildren;
	}

	/**
	 * Returns null unless the root adapter factory is a ConfigurableComposedAdapterFactory.
	 */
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
