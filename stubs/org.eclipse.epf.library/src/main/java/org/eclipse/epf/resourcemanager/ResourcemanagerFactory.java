/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager;

public interface ResourcemanagerFactory extends org.eclipse.emf.ecore.EFactory {
}
