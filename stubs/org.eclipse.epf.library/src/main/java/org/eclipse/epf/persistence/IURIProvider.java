/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

/**
 * Gives the URI of the file an object that is kept in a file of its own is saved to.
 */
public interface IURIProvider {
	URI getURI(EObject object);
}
