/*
 * Stand-in for the framework's library services (org.eclipse.epf.services), written from this project's callers.
 */
package org.eclipse.epf.services;

import java.util.Collection;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.uma.MethodElement;

/**
 * Saves and deletes the resources of a method library.
 */
public interface ILibraryPersister {

	/**
	 * Saves the resource, and first gives the elements that are kept in files of their own
	 * (plug-ins, configurations, process components) a resource when they have none.
	 */
	void save(Resource resource) throws Exception;

	/** Deletes the element and the files that hold it. */
	void delete(MethodElement e);

	/** Deletes each element. */
	void delete(Collection<MethodElement> elements);

	/** A persister whose saves can be committed or rolled back together. */
	FailSafeMethodLibraryPersister getFailSafePersister();

	/**
	 * A persister that keeps a copy of each file it overwrites until commit; rollback puts the
	 * copies back and removes the files it created.
	 */
	interface FailSafeMethodLibraryPersister extends ILibraryPersister {
		void commit();

		void rollback();
	}
}
