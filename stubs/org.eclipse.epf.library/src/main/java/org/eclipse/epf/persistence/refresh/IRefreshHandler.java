/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.refresh), written from this project's callers.
 */
package org.eclipse.epf.persistence.refresh;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Updates the user interface after the refresh job reloaded resources (a view sets itself as the
 * handler).
 */
public interface IRefreshHandler {
	/** Called with the resources that were reloaded or unloaded. */
	void refresh(Collection<Resource> changedResources, IProgressMonitor monitor);
}
