/*
 * Stand-in for the framework's library services (org.eclipse.epf.services), written from this project's callers.
 */
package org.eclipse.epf.services;

public final class Services {
}
