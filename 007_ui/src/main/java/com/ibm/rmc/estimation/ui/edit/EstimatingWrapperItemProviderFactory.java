/*
 * Picks an estimation wrapper item provider from the type of the unwrapped value: activities, task
 * descriptors and estimating parameters each get their own wrapper class, and any other value gets
 * null. The three-argument overload passes no feature and an index of -1 to the full overload,
 * which does the type dispatch.
 */
package com.ibm.rmc.estimation.ui.edit;

import com.ibm.rmc.ecore.estimation.EstimatingParameter;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.TaskDescriptor;

public class EstimatingWrapperItemProviderFactory implements
		IEstimatingWrapperItemProviderFactory {

	public IWrapperItemProvider createWrapper(Object value, Object owner,
			AdapterFactory adapterFactory) {
		return createWrapper(value, owner, null, -1, adapterFactory);
	}

	public IWrapperItemProvider createWrapper(Object value, Object owner,
			EStructuralFeature feature, int index, AdapterFactory adapterFactory) {

		// Unwrapping first means an element that is already wrapped is matched by the element
		// inside it, not by the wrapper's own type.
		value = TngUtil.unwrap(value);

		if (value instanceof Activity) {
			return new EstimatingActivityWrapperItemProvider(
					(Activity) value, owner, feature, index, adapterFactory);
		} else if (value instanceof TaskDescriptor) {
			return new TaskDescriptorWrapperItemProvider(
					(TaskDescriptor) value, owner, feature, index, adapterFactory);
		} else if (value instanceof EstimatingParameter) {
			return new EstimatingParameterWrapperItemProvider(
					(EstimatingParameter) value, owner, feature, index, adapterFactory);
		}
		
		// Null means this value has no estimation wrapper, so callers must handle a null result.
		return null;
	}

}
