/*
 * Stand-in for the framework's resource manager model (org.eclipse.epf.resourcemanager), written from this project's callers.
 */
package org.eclipse.epf.resourcemanager;

import org.eclipse.emf.ecore.EObject;

/**
 * The URI of the file that holds the element with the id.
 */
public interface ResourceDescriptor extends EObject {

	String getId();

	void setId(String value);

	String getUri();

	void setUri(String value);
}
