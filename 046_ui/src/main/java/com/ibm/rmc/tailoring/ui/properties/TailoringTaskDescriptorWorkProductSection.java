/*
 * Work product section for task descriptors: init swaps in a label provider from the tailoring
 * adapter factory, getElement turns off editing for suppressed elements, and getProcess locates
 * the enclosing process.
 */
package com.ibm.rmc.tailoring.ui.properties;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.properties.TaskDescriptorWorkProductSection;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Process;

public class TailoringTaskDescriptorWorkProductSection extends
		TaskDescriptorWorkProductSection {

	protected Process getProcess() {
		Activity activity = element.getSuperActivities();
		// Walks upward through super activities; for a descriptor inside a phase that sits in a
		// process, the phase is skipped and the process is returned.
		while (!(activity instanceof Process)) {
			activity = activity.getSuperActivities();
		}

		return (Process) activity;
	}

	@Override
	protected void init() {
		super.init();
		labelProvider = new AdapterFactoryLabelProvider(
				TailoringAdapterFactory.TAILORING_INSTANCE
						.getProcessComposedAdapterFactory());
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		if (editable && getEditor().getSuppression().isItselfSuppressed(el))
			editable = false;
		return el;
	}
}
