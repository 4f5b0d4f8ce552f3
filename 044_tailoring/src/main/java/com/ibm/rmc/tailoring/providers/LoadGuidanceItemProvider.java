/*
 * Maps a guidance element to the guidances node of its enclosing content package, so the load tree
 * can navigate upward from guidance.
 */
package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.element.GuidanceItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;

public class LoadGuidanceItemProvider extends GuidanceItemProvider{

	
	public LoadGuidanceItemProvider(AdapterFactory adapterFactory){
		super(adapterFactory);
	}
	
	public Object getParent(Object object) {
		if (object == null) {
			return null;
		}
		EObject guidance = (EObject) object;
		// try to get the container, otherwise return the resource
		Object eContainer = guidance.eContainer();
		if (eContainer == null) {
			eContainer = guidance.eResource();
		}

		// try to return corresponding ContentPackage itemprovider
		EObject eContainerPkg = (EObject) eContainer;
		// An element with neither a container nor a resource has no parent.
		if (eContainerPkg == null) {
			return null;
		}
		LoadMEsContentPackageItemProvider itemProvider = (LoadMEsContentPackageItemProvider) TngUtil
				.getAdapter(eContainerPkg, LoadMEsContentPackageItemProvider.class);
		// Returns null when the package has no LoadMEsContentPackageItemProvider adapter attached.
		return itemProvider != null ? itemProvider.getGuidances() : null;
	}

}
