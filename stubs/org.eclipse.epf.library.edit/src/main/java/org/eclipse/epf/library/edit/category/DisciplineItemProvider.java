/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.category;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.UmaPackage;

/** The item provider of a discipline: its sub-disciplines, tasks and reference workflows. */
public class DisciplineItemProvider extends CategoryItemProvider {

	public DisciplineItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, UmaPackage.Literals.DISCIPLINE__SUBDISCIPLINE, UmaPackage.Literals.DISCIPLINE__TASKS,
				UmaPackage.Literals.DISCIPLINE__REFERENCE_WORKFLOWS);
	}
}
