/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.epf.resourcemanager.ResourceDescriptor;
import org.eclipse.epf.resourcemanager.ResourcemanagerPackage;

/**
 * A resource descriptor; its features are kept in EMF's dynamic settings.
 */
public class ResourceDescriptorImpl extends EObjectImpl implements ResourceDescriptor {

	protected ResourceDescriptorImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ResourcemanagerPackage.eINSTANCE.getResourceDescriptor();
	}

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getId() {
		return (String) eGet(ResourcemanagerPackage.eINSTANCE.getResourceDescriptor_Id());
	}

	public void setId(String value) {
		eSet(ResourcemanagerPackage.eINSTANCE.getResourceDescriptor_Id(), value);
	}

	public String getUri() {
		return (String) eGet(ResourcemanagerPackage.eINSTANCE.getResourceDescriptor_Uri());
	}

	public void setUri(String value) {
		eSet(ResourcemanagerPackage.eINSTANCE.getResourceDescriptor_Uri(), value);
	}
}
