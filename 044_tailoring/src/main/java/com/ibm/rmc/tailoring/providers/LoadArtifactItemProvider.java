package com.ibm.rmc.tailoring.providers;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.element.ArtifactItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Artifact;

/**
 * The artifact library navigator's item content provider.
 */
public class LoadArtifactItemProvider extends ArtifactItemProvider {
	public LoadArtifactItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/*
	 * @see BaseItemProvider
	 */
	@Override
	public Collection getChildren(Object object) {
		return super.getChildren(object);
	}

	/*
	 * @see BaseItemProvider
	 */
	@Override
	public Object getParent(Object object) {
		if (object == null) {
			return null;
		}
		// Any object that is not an EObject throws ClassCastException here.
		EObject activity = (EObject) object;
		// try to get the container, otherwise return the resource
		Object eContainer = activity.eContainer();
		if (eContainer == null) {
			// An element with no container falls back to its resource.
			eContainer = activity.eResource();
		}

		// if container is an artifact then return it.
		if (eContainer instanceof Artifact) {
			// A nested artifact reports its enclosing artifact as its parent.
			return eContainer;
		}

		// try to return corresponding ContentPackage itemprovider
		EObject eContainerPkg = (EObject) eContainer;
		if (eContainerPkg == null) {
			return null;
		}
		LoadMEsContentPackageItemProvider itemProvider = (LoadMEsContentPackageItemProvider) TngUtil
				.getAdapter(eContainerPkg, LoadMEsContentPackageItemProvider.class);
		// Otherwise the parent is the work products group of the package's provider, or null if
		// the package has no such adapter.
		return itemProvider != null ? itemProvider.getWorkProducts() : null;
	}
}
