/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** The list of tasks of a project. */
public class Tasks {

	private final EList<Task> list = new BasicEList<Task>();

	public EList<Task> getTask() {
		return list;
	}
}
