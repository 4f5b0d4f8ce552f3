/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * A resource set for files kept beside a method library whose objects refer to the library's
 * elements: a URI that none of its own resources holds is resolved in the library's resource set.
 */
public class ExtendedResourceSet extends ResourceSetImpl {

	/** The resource set of the library the files refer to. */
	protected MultiFileResourceSetImpl referencedResourceSet;

	public ExtendedResourceSet(MultiFileResourceSetImpl referencedResourceSet) {
		this.referencedResourceSet = referencedResourceSet;
		if (referencedResourceSet != null) {
			// the library's index of references also sees this set's objects (opposite features)
			eAdapters().add(org.eclipse.epf.uma.ecore.impl.MultiResourceEObject
					.getCrossReferenceAdapter(referencedResourceSet));
		}
	}

	public MultiFileResourceSetImpl getReferencedResourceSet() {
		return referencedResourceSet;
	}

	@Override
	public Resource createResource(URI uri) {
		Resource r = new MultiFileXMIResourceImpl(uri);
		getResources().add(r);
		return r;
	}

	@Override
	public Resource createResource(URI uri, String contentType) {
		return createResource(uri);
	}

	@Override
	public EObject getEObject(URI uri, boolean loadOnDemand) {
		URI resourceURI = uri.trimFragment();
		if (getResource(resourceURI, false) == null && referencedResourceSet != null && isReferenced(resourceURI)) {
			return referencedResourceSet.getEObject(uri, loadOnDemand);
		}
		return super.getEObject(uri, loadOnDemand);
	}

	/** Whether the URI is a file of the referenced library (not one of this set's files). */
	private boolean isReferenced(URI resourceURI) {
		if (referencedResourceSet.getResource(resourceURI, false) != null) {
			return true;
		}
		File libDir = MultiFileSaveUtil.getLibraryDirectory(referencedResourceSet.getMethodLibrary());
		return libDir != null && resourceURI.isFile()
				&& new File(resourceURI.toFileString()).getAbsolutePath().startsWith(libDir.getAbsolutePath())
				&& new File(resourceURI.toFileString()).exists();
	}

	/** The resource of the URI, loaded (created when it is not in the set yet). */
	public Resource getResource(URI uri) {
		return getResource(uri, true);
	}

	/** Saves the resource (creating its folder) with the given options. */
	public void save(Resource resource, Map<?, ?> options) throws IOException {
		URI uri = resource.getURI();
		if (uri.isFile()) {
			File parent = new File(uri.toFileString()).getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
		}
		resource.save(options);
		if (resource instanceof MultiFileXMIResourceImpl) {
			((MultiFileXMIResourceImpl) resource).updateTimeStamp();
		}
	}

	/** Unloads and removes all of this set's resources. */
	public void reset() {
		for (Resource r : new ArrayList<Resource>(getResources())) {
			r.unload();
		}
		getResources().clear();
	}
}
