/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** The list of assignments of a project. */
public class Assignments {

	private final EList<Assignment> list = new BasicEList<Assignment>();

	public EList<Assignment> getAssignment() {
		return list;
	}
}
