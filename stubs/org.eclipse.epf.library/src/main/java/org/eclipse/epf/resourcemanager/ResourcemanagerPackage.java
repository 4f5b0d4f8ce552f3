/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The model of resource managers, built in code.
 */
public class ResourcemanagerPackage extends EPackageImpl {

	public static final String eNAME = "resourcemanager"; //$NON-NLS-1$
	public static final String eNS_URI = "http://www.eclipse.org/epf/resourcemanager/1.0"; //$NON-NLS-1$
	public static final String eNS_PREFIX = "org.eclipse.epf.resourcemanager"; //$NON-NLS-1$

	public static final ResourcemanagerPackage eINSTANCE = init();

	private EClass resourceManager;
	private EClass resourceDescriptor;
	private EAttribute resourceManagerGuid;
	private EReference resourceManagerSubManagers;
	private EReference resourceManagerResourceDescriptors;
	private EAttribute resourceDescriptorId;
	private EAttribute resourceDescriptorUri;

	/**
	 * The real resource manager package is an EMF-generated interface with a separate
	 * implementation class; this stub is one class that builds the model in code and lacks the
	 * classifier and feature ID constants of generated packages.
	 */
	private ResourcemanagerPackage() {
		super(eNS_URI, org.eclipse.epf.resourcemanager.impl.ResourcemanagerFactoryImpl.createFactory());
	}

	private static ResourcemanagerPackage init() {
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		if (registered instanceof ResourcemanagerPackage) {
			return (ResourcemanagerPackage) registered;
		}
		ResourcemanagerPackage p = new ResourcemanagerPackage();
		p.build();
		p.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	private void build() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		EcoreFactory f = EcoreFactory.eINSTANCE;
		resourceManager = f.createEClass();
		resourceManager.setName("ResourceManager"); //$NON-NLS-1$
		resourceManager.setInstanceClass(ResourceManager.class);
		resourceDescriptor = f.createEClass();
		resourceDescriptor.setName("ResourceDescriptor"); //$NON-NLS-1$
		resourceDescriptor.setInstanceClass(ResourceDescriptor.class);
		getEClassifiers().add(resourceManager);
		getEClassifiers().add(resourceDescriptor);

		resourceManagerGuid = attribute(resourceManager, "guid"); //$NON-NLS-1$
		resourceManagerSubManagers = f.createEReference();
		resourceManagerSubManagers.setName("subManagers"); //$NON-NLS-1$
		resourceManagerSubManagers.setEType(resourceManager);
		resourceManagerSubManagers.setUpperBound(-1);
		resourceManagerSubManagers.setContainment(true);
		resourceManagerSubManagers.setResolveProxies(true);
		resourceManager.getEStructuralFeatures().add(resourceManagerSubManagers);
		resourceManagerResourceDescriptors = f.createEReference();
		resourceManagerResourceDescriptors.setName("resourceDescriptors"); //$NON-NLS-1$
		resourceManagerResourceDescriptors.setEType(resourceDescriptor);
		resourceManagerResourceDescriptors.setUpperBound(-1);
		resourceManagerResourceDescriptors.setContainment(true);
		resourceManager.getEStructuralFeatures().add(resourceManagerResourceDescriptors);

		resourceDescriptorId = attribute(resourceDescriptor, "id"); //$NON-NLS-1$
		resourceDescriptorUri = attribute(resourceDescriptor, "uri"); //$NON-NLS-1$
	}

	private static EAttribute attribute(EClass c, String name) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(EcorePackage.Literals.ESTRING);
		c.getEStructuralFeatures().add(a);
		return a;
	}

	public EClass getResourceManager() {
		return resourceManager;
	}

	public EClass getResourceDescriptor() {
		return resourceDescriptor;
	}

	public EAttribute getResourceManager_Guid() {
		return resourceManagerGuid;
	}

	public EReference getResourceManager_SubManagers() {
		return resourceManagerSubManagers;
	}

	public EReference getResourceManager_ResourceDescriptors() {
		return resourceManagerResourceDescriptors;
	}

	public EAttribute getResourceDescriptor_Id() {
		return resourceDescriptorId;
	}

	public EAttribute getResourceDescriptor_Uri() {
		return resourceDescriptorUri;
	}
}
