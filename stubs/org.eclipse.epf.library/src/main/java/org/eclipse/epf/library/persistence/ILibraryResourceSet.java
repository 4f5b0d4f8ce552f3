/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.persistence), written from this project's callers.
 */
package org.eclipse.epf.library.persistence;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * The resource set that holds an open method library.
 */
public interface ILibraryResourceSet extends ResourceSet {

	/** Loads the library whose file (or folder) the URI names. */
	void loadMethodLibraries(URI uri, Map<?, ?> options) throws LibraryResourceException;

	MethodLibrary getFirstMethodLibrary();

	/** The object of the library with the GUID (resources are loaded to find it); or null. */
	EObject getEObject(String guid);

	ILibraryPersister getPersister();

	/** Loads every resource of the library, so that the opposite features have all their values. */
	void loadOppositeFeatures(List<OppositeFeature> oppositeFeatures);

	/** As loadOppositeFeatures(List); ids: GUIDs of elements already handled (may be null). */
	void loadOppositeFeatures(List<OppositeFeature> oppositeFeatures, Set<String> deliveredIds);

	/** Unloads and removes every resource. */
	void unload();

	/** Unloads the resource and removes it from the set; true when it was in the set. */
	boolean unload(Resource resource, Map<?, ?> options);
}
