/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** The list of resources of a project. */
public class Resources {

	private final EList<Resource> list = new BasicEList<Resource>();

	public EList<Resource> getResource() {
		return list;
	}
}
