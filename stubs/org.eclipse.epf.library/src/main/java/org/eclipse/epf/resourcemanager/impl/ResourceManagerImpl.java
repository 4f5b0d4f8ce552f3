/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.epf.resourcemanager.ResourceDescriptor;
import org.eclipse.epf.resourcemanager.ResourceManager;
import org.eclipse.epf.resourcemanager.ResourcemanagerPackage;

/**
 * A resource manager; its features are kept in EMF's dynamic settings.
 */
public class ResourceManagerImpl extends EObjectImpl implements ResourceManager {

	protected ResourceManagerImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ResourcemanagerPackage.eINSTANCE.getResourceManager();
	}

	@Override
	protected int eStaticFeatureCount() {
		// Returns 0 so every feature goes through EMF's dynamic settings, whereas EMF-generated
		// classes keep their features in Java fields.
		return 0;
	}

	public String getGuid() {
		return (String) eGet(ResourcemanagerPackage.eINSTANCE.getResourceManager_Guid());
	}

	public void setGuid(String value) {
		eSet(ResourcemanagerPackage.eINSTANCE.getResourceManager_Guid(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<ResourceManager> getSubManagers() {
		return (EList<ResourceManager>) eGet(ResourcemanagerPackage.eINSTANCE.getResourceManager_SubManagers());
	}

	@SuppressWarnings("unchecked")
	public EList<ResourceDescriptor> getResourceDescriptors() {
		return (EList<ResourceDescriptor>) eGet(ResourcemanagerPackage.eINSTANCE.getResourceManager_ResourceDescriptors());
	}

	public ResourceDescriptor getResourceDescriptor(String id) {
		for (ResourceDescriptor d : getResourceDescriptors()) {
			if (id != null && id.equals(d.getId())) {
				return d;
			}
		}
		for (ResourceManager m : getSubManagers()) {
			ResourceDescriptor d = m.getResourceDescriptor(id);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	public void dispose() {
		boolean deliver = eDeliver();
		eSetDeliver(false);
		try {
			getSubManagers().clear();
			getResourceDescriptors().clear();
		} finally {
			eSetDeliver(deliver);
		}
		eAdapters().clear();
	}
}
