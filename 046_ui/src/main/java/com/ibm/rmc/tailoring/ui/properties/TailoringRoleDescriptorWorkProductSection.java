/*
 * Work product section for role descriptors that recomputes editability from the first selected
 * item on each element lookup and labels entries with the tailoring adapter factory.
 */
package com.ibm.rmc.tailoring.ui.properties;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.properties.RoleDescriptorWorkProductSection;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TailoringRoleDescriptorWorkProductSection extends
		RoleDescriptorWorkProductSection {

	public TailoringRoleDescriptorWorkProductSection() {
		super();
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		// Resetting here keeps a locked state from one selection from carrying over to the next.
		editable = true;
		IStructuredSelection selection = (IStructuredSelection) TailoringPropertySheetPage
				.getSelection();
		if (selection != null) {
			Object firstElement = selection.getFirstElement();
			if (getEditor().getSuppression().isItselfSuppressed(firstElement))
				editable = false;
			// Only wrapper items are tested for inherited or read-only status; other selected
			// objects pass this check.
			if (firstElement instanceof BreakdownElementWrapperItemProvider) {
				if (((BreakdownElementWrapperItemProvider)firstElement).isInherited() || ((BreakdownElementWrapperItemProvider)firstElement).isReadOnly())
					editable = false;
			}
		}
		return el;
	}

	@Override
	protected void init() {
		super.init();
		// Runs after super.init so the tailoring label provider overrides the inherited one.
		labelProvider = new AdapterFactoryLabelProvider(
				TailoringAdapterFactory.TAILORING_INSTANCE
						.getProcessComposedAdapterFactory());
	}

}
