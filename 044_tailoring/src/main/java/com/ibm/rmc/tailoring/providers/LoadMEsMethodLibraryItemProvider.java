/*
 * Lists the method plugins of a library for the load tree. It keeps only the plugins the root
 * factory's filter accepts and sets the listed object as the parent of each kept plugin's item
 * provider. The filtered list is cached in newChildren. It is rebuilt only when missing or when
 * the tailoring service reports a first pass for this provider.
 */
package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.ITailoringService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.provider.MethodLibraryItemProvider;

/**
 * The item provider for the method library.
 */
public class LoadMEsMethodLibraryItemProvider extends
		MethodLibraryItemProvider {
 
	/**
	 * Cache of filtered plugins; stays null until the first getChildren call with a non-null
	 * object.
	 */
	private Collection newChildren;

	public LoadMEsMethodLibraryItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This adds to the collection a description of the new types of objects
	 * that the user can create.
	 */
	protected void collectNewChildDescriptors(Collection newChildDescriptors,
			Object object) {
		// Method plugins are the only child type that can be created under the library from this
		// provider.
		newChildDescriptors.add(createChildParameter(UmaPackage.eINSTANCE
				.getMethodLibrary_MethodPlugins(), UmaFactory.eINSTANCE
				.createMethodPlugin()));
	}

	/*
	 * @see BaseItemProvider
	 */
	@SuppressWarnings("unchecked")
	public Collection getChildren(Object object) {
		if (object == null) {
			return Collections.EMPTY_LIST;
		}

		if (newChildren == null  || ITailoringService.INSTANCE.isFirstTime(this)) {
			newChildren = new ArrayList();
			Collection children = super.getChildren(object);
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				Object obj = iter.next();

				// Only accepted plugins get their parent set and are listed; with no filter the
				// cache stays empty.
				if (getFilter() != null && getFilter().accept(obj)) {
					Object adapter = adapterFactory.adapt(obj,
							ITreeItemContentProvider.class);
					// A plugin whose adapter is not an ILibraryItemProvider is still listed, just
					// without a parent being set.
					if (adapter instanceof ILibraryItemProvider) {
						((ILibraryItemProvider) adapter).setParent(object);
					}
					newChildren.add(obj);
				}
			}
		}
		return newChildren;
	}

	/*
	 * @see BaseItemProvider
	 */
	@SuppressWarnings("unchecked")
	public Collection getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			childrenFeatures = new ArrayList();
			childrenFeatures.add(UmaPackage.eINSTANCE
					.getMethodLibrary_MethodPlugins());
		}
		return childrenFeatures;
	}

	private IFilter getFilter() {
		AdapterFactory adapterFactory = getRootAdapterFactory();
		IFilter filter = null;
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
			filter = ((ConfigurableComposedAdapterFactory) adapterFactory)
					.getFilter();
		}
		return filter;
	}

	/**
	 * Always returns null, so this provider offers no process families node.
	 */
	public Object getProcessFamilies() {
		return null;
	}
}
