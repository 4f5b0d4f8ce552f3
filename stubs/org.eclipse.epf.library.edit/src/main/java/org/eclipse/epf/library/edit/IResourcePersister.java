/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Saves what the edit layer's commands change. The library layer registers its persister with
 * {@link Providers#setResourcePersister(IResourcePersister)}; without one, new elements stay in
 * their containers' resources and resources are saved with EMF.
 */
public interface IResourcePersister {

	/** Gives the new elements that live in files of their own their resources. */
	IStatus attachResources(Collection<?> newElements);

	/** Saves the resources. */
	IStatus save(Collection<Resource> resources);
}
