/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.epf.resourcemanager.ResourceDescriptor;
import org.eclipse.epf.resourcemanager.ResourceManager;
import org.eclipse.epf.resourcemanager.ResourcemanagerFactory;
import org.eclipse.epf.resourcemanager.ResourcemanagerPackage;

/**
 * Creates resource managers and descriptors.
 */
public class ResourcemanagerFactoryImpl extends EFactoryImpl implements ResourcemanagerFactory {

	private static ResourcemanagerFactoryImpl factory;

	public static synchronized ResourcemanagerFactoryImpl createFactory() {
		if (factory == null) {
			factory = new ResourcemanagerFactoryImpl();
		}
		return factory;
	}

	/**
	 * Generated EMF init first looks the factory up in EPackage.Registry; this stub only forces
	 * the package to load and returns the shared instance.
	 */
	public static ResourcemanagerFactory init() {
		ResourcemanagerPackage.eINSTANCE.getNsURI();
		return createFactory();
	}

	@Override
	public EObject create(EClass eClass) {
		if (eClass == ResourcemanagerPackage.eINSTANCE.getResourceManager()) {
			return createResourceManager();
		}
		if (eClass == ResourcemanagerPackage.eINSTANCE.getResourceDescriptor()) {
			return createResourceDescriptor();
		}
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ResourceManager createResourceManager() {
		return new ResourceManagerImpl();
	}

	public ResourceDescriptor createResourceDescriptor() {
		return new ResourceDescriptorImpl();
	}
}
