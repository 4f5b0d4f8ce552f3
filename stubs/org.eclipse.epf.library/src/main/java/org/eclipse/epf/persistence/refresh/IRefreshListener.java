/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.refresh), written from this project's callers.
 */
package org.eclipse.epf.persistence.refresh;

/**
 * Told after resources of the library were refreshed from their files.
 */
public interface IRefreshListener {
	void notifyRefreshed(IRefreshEvent event);
}
