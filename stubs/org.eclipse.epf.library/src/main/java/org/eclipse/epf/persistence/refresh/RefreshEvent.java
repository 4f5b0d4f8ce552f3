/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.refresh), written from this project's callers.
 */
package org.eclipse.epf.persistence.refresh;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * The refreshed and unloaded resources of one refresh.
 */
public class RefreshEvent implements IRefreshEvent {

	private final Collection<Resource> refreshed;
	private final Collection<Resource> unloaded;

	public RefreshEvent(Collection<Resource> refreshed, Collection<Resource> unloaded) {
		this.refreshed = refreshed == null ? Collections.<Resource> emptyList() : refreshed;
		this.unloaded = unloaded == null ? Collections.<Resource> emptyList() : unloaded;
	}

	public Collection<Resource> getRefreshedResources() {
		return refreshed;
	}

	public Collection<Resource> getUnloadedResources() {
		return unloaded;
	}
}
