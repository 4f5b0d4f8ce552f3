/*
 * Step section for task descriptors that, on every element lookup, clears the inherited editable
 * flag when the task descriptor itself is suppressed.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.TaskDescriptorStepSection;
import org.eclipse.epf.uma.BreakdownElement;

public class TailoringTaskDescriptorStepSection extends
		TaskDescriptorStepSection {

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		if (editable && getEditor().getSuppression().isItselfSuppressed(el))
			editable = false;
		return el;
	}

}
