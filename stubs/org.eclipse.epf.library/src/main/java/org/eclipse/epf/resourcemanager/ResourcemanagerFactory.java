/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.epf.resourcemanager.impl.ResourcemanagerFactoryImpl;

/**
 * Creates resource managers and descriptors.
 */
public interface ResourcemanagerFactory extends EFactory {

	ResourcemanagerFactory eINSTANCE = ResourcemanagerFactoryImpl.init();

	ResourceManager createResourceManager();

	ResourceDescriptor createResourceDescriptor();
}
