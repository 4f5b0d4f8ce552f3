/*
 * General section for work product descriptors that hides the middle of the inherited form,
 * leaving its first four and last four controls untouched, and takes editability from the property
 * page's current selection. The hiding runs at creation and again after each refresh; each element
 * lookup resets the editable flag and re-checks suppression, inheritance and read-only status.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.WorkProductDescriptorGeneralSection;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TailoringWorkProductDescriptorGeneralSection extends
		WorkProductDescriptorGeneralSection {

	@Override
	protected void createGeneralSection(Composite parent) {
		super.createGeneralSection(parent);
		checkBoxComposite.setVisible(false);
		Control[] controls = generalComposite.getChildren();
		// With 12 children, indices 4 to 7 are hidden and 8 to 11 stay; with 8 or fewer, none are
		// hidden.
		for (int i = 4; i < controls.length - 4; ++i) {
			Control control = controls[i];
			control.setVisible(false);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		checkBoxComposite.setVisible(false);
		Control[] controls = generalComposite.getChildren();
		for (int i = 4; i < controls.length - 4; ++i) {
			Control control = controls[i];
			control.setVisible(false);
		}
	}

	public TailoringWorkProductDescriptorGeneralSection() {
		super();
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		editable = true;
		IStructuredSelection selection = (IStructuredSelection) TailoringPropertySheetPage
				.getSelection();
		if (selection != null) {
			Object firstElement = selection.getFirstElement();
			// Suppression is tested on the selected object, not on the returned element.
			if (getEditor().getSuppression().isItselfSuppressed(firstElement))
				editable = false;
			if (firstElement instanceof BreakdownElementWrapperItemProvider) {
				if (((BreakdownElementWrapperItemProvider)firstElement).isInherited() || ((BreakdownElementWrapperItemProvider)firstElement).isReadOnly())
					editable = false;
			}
		}
		return el;
	}	
	
}
