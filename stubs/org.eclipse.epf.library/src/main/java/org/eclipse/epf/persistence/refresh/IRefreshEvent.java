/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.refresh), written from this project's callers.
 */
package org.eclipse.epf.persistence.refresh;

import java.util.Collection;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * What a refresh of the library's resources from their files did.
 */
public interface IRefreshEvent {
	/** The resources that were reloaded. */
	Collection<Resource> getRefreshedResources();

	/** The resources that were unloaded because their files are gone. */
	Collection<Resource> getUnloadedResources();
}
