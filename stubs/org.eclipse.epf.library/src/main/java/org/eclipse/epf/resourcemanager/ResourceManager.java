/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Maps the GUIDs of elements kept in files of their own to the URIs of those files; managers
 * nest.
 */
public interface ResourceManager extends EObject {

	String getGuid();

	void setGuid(String value);

	EList<ResourceManager> getSubManagers();

	EList<ResourceDescriptor> getResourceDescriptors();

	/** The descriptor with the id, looked up here and in the sub-managers; or null. */
	ResourceDescriptor getResourceDescriptor(String id);

	/** Drops the sub-managers and descriptors. */
	void dispose();
}
