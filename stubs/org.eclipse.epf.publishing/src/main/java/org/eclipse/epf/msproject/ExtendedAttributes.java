/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** The list of extendedAttributes of a project. */
public class ExtendedAttributes {

	private final EList<ExtendedAttribute> list = new BasicEList<ExtendedAttribute>();

	public EList<ExtendedAttribute> getExtendedAttribute() {
		return list;
	}
}
