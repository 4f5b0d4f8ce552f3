/*
 * General section for work breakdown elements that hides the checkbox composite and every child
 * control past the fourth, and locks editing when the element is itself suppressed.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.WorkBreakdownElementGeneralSection;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TailoringWorkBreakdownElementGeneralSection extends
		WorkBreakdownElementGeneralSection {

	public TailoringWorkBreakdownElementGeneralSection() {
		super();
	}

	@Override
	protected void createGeneralSection(Composite parent) {
		super.createGeneralSection(parent);
		checkBoxComposite.setVisible(false);
		Control[] controls = generalComposite.getChildren();
		// With 7 children, indices 4 to 6 are hidden; with four or fewer, nothing is hidden.
		for (int i = 4; i < controls.length; ++i) {
			Control control = controls[i];
			control.setVisible(false);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// Repeated after the superclass refresh so the hidden controls do not reappear in the
		// form.
		checkBoxComposite.setVisible(false);
		Control[] controls = generalComposite.getChildren();
		for (int i = 4; i < controls.length; ++i) {
			Control control = controls[i];
			control.setVisible(false);
		}
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		if (editable && getEditor().getSuppression().isItselfSuppressed(el))
			editable = false;
		return el;
	}

}
