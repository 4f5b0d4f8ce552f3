/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;

/** A wrapper of a task descriptor in a breakdown structure (see BreakdownElementWrapperItemProvider). */
public class TaskDescriptorWrapperItemProvider extends BreakdownElementWrapperItemProvider {

	public TaskDescriptorWrapperItemProvider(Object value, Object owner, AdapterFactory adapterFactory) {
		super(value, owner, adapterFactory);
	}

	public TaskDescriptorWrapperItemProvider(Object value, Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory) {
		super(value, owner, feature, index, adapterFactory);
	}
}
