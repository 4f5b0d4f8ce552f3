/*
 * Stand-in for the framework's library services (org.eclipse.epf.services), written from this project's callers.
 */
package org.eclipse.epf.services;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Tells whether resources may be modified.
 */
public interface IAccessController {
	IStatus checkModify(Resource[] resources, Object context);
}
