/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.util.Collection;

import org.eclipse.emf.ecore.resource.Resource;

/** Checks that resources may be changed (not read-only, checked out...): true if they may. */
public interface IModifyChecker {

	boolean checkModify(Resource resource);

	boolean checkModify(Collection<Resource> resources);
}
