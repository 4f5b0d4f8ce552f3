/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.refresh), written from this project's callers.
 */
package org.eclipse.epf.persistence.refresh;

public interface IRefreshEvent {
}
