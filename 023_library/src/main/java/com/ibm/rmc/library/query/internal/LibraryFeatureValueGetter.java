/*
 * Lets EMF Query walk and read UMA method-library model elements. eContents picks a parent's
 * children by the parent's classifier ID. eGet reads a feature straight from the object. resolve
 * hands back the object it is given. The static map ties the MethodLibrary class to its
 * method-plugins containment feature.
 */
package com.ibm.rmc.library.query.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.emf.query.conditions.eobjects.structuralfeatures.IEStructuralFeatureValueGetter;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaPackage;

/**
 * This class gets E structural feature values for the given {@link MethodLibrary} model element
 *
 */
public class LibraryFeatureValueGetter implements IEStructuralFeatureValueGetter {

	/**
	 * Maps an EClass to the containment features listed for it. The static block leaves a single
	 * entry: MethodLibrary mapped to its method-plugins feature.
	 */
	private static final Map<EClass, Collection<EStructuralFeature>> eClassToContainmentFeaturesMap = new HashMap<EClass, Collection<EStructuralFeature>>();

	static {
		eClassToContainmentFeaturesMap.put(UmaPackage.eINSTANCE.getMethodLibrary(), Arrays.asList(new EStructuralFeature[] { UmaPackage.eINSTANCE.getMethodLibrary_MethodPlugins() }));
		eClassToContainmentFeaturesMap.put(UmaPackage.eINSTANCE.getMethodLibrary(), Arrays.asList(new EStructuralFeature[] { UmaPackage.eINSTANCE.getMethodLibrary_MethodPlugins() }));
	}

	/**
	 * The condition argument is not consulted. Any classifier ID without a case below, such as a
	 * plain method element, yields an empty immutable list.
	 */
	public List eContents(EObject parent, EObjectCondition condition) {
		// Cases are the UMA classifier IDs of the container types handled below.
		switch (parent.eClass().getClassifierID()) {
		case UmaPackage.ARTIFACT:
			return ((Artifact) parent).getContainedArtifacts();
		case UmaPackage.DOMAIN:
			return ((Domain) parent).getSubdomains();
		case UmaPackage.ACTIVITY:
			return ((Activity) parent).getBreakdownElements();
		// Builds a new list holding only the ContentPackage child packages, followed by the
		// package's content elements. Other kinds of child package are left out.
		case UmaPackage.CONTENT_PACKAGE: {
			ContentPackage contentPkg = (ContentPackage) parent;
			List children = new ArrayList();
			for (org.eclipse.epf.uma.MethodPackage pkg : contentPkg.getChildPackages()) {
				if (pkg instanceof ContentPackage) {
					children.add(pkg);
				}
			}
			children.addAll(contentPkg.getContentElements());
			return children;
		}
		// Only ProcessPackage child packages are returned. Unlike a content package, no elements
		// are added.
		case UmaPackage.PROCESS_PACKAGE: {
			ProcessPackage procPkg = (ProcessPackage) parent;
			List children = new ArrayList();
			for (org.eclipse.epf.uma.MethodPackage pkg : procPkg.getChildPackages()) {
				if (pkg instanceof ProcessPackage) {
					children.add(pkg);
				}
			}
			return children;
		}
		case UmaPackage.METHOD_PLUGIN:
			return ((MethodPlugin) parent).getMethodPackages();
		case UmaPackage.PRACTICE:
			return ((Practice) parent).getSubPractices();
		case UmaPackage.PROCESS_COMPONENT:
			// A process component contributes exactly one child, its process, wrapped in an
			// immutable one-element list.
			return Collections.singletonList(((ProcessComponent) parent).getProcess());
		case UmaPackage.METHOD_LIBRARY:
			return ((MethodLibrary)parent).getMethodPlugins();
		default:
			return Collections.emptyList();
		}
	}

	/**
	 * Passes the resolve flag through to EObject.eGet.
	 */
	public Object eGet(EObject object, EStructuralFeature structuralFeature, boolean resolve) {
		return object.eGet(structuralFeature, resolve);
	}

	/**
	 * Returns the object unchanged.
	 */
	public EObject resolve(EObject eObject) {
		return eObject;
	}

}
