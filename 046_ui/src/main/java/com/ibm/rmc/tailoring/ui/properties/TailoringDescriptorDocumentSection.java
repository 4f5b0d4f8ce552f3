/*
 * Descriptor documentation section whose editability is recomputed on every element lookup from
 * the property page's current selection rather than from the returned element.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.DescriptorDocumentSection;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TailoringDescriptorDocumentSection extends DescriptorDocumentSection {

	public TailoringDescriptorDocumentSection() {
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		// Reset to true first so that a read-only state from an earlier selection does not carry
		// over when the selection changes.
		editable = true;
		IStructuredSelection selection = (IStructuredSelection) TailoringPropertySheetPage
				.getSelection();
		if (selection != null) {
			Object firstElement = selection.getFirstElement();
			if (getEditor().getSuppression().isItselfSuppressed(firstElement))
				editable = false;
			if (firstElement instanceof BreakdownElementWrapperItemProvider) {
				// Inherited or read-only wrappers also lock the section, even when they are not
				// suppressed.
				if (((BreakdownElementWrapperItemProvider)firstElement).isInherited() || ((BreakdownElementWrapperItemProvider)firstElement).isReadOnly())
					editable = false;
			}
		}
		return el;
	}
}
