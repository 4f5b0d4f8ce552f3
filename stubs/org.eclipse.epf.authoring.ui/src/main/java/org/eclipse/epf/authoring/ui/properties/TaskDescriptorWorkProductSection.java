/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The work products of a task descriptor: mandatory and optional inputs, outputs.
 */
public class TaskDescriptorWorkProductSection extends RelationSection {

	protected EReference[] getReferences() {
		UmaPackage up = UmaPackage.eINSTANCE;
		return new EReference[] { up.getTaskDescriptor_MandatoryInput(), up.getTaskDescriptor_OptionalInput(), up.getTaskDescriptor_Output() };
	}
}
