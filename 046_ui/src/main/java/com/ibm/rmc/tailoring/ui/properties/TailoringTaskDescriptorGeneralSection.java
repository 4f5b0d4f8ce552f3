/*
 * General section for task descriptors that hides selected controls of the inherited form and
 * turns off editing for a task descriptor that is itself suppressed.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.TaskDescriptorGeneralSection;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TailoringTaskDescriptorGeneralSection extends
		TaskDescriptorGeneralSection {

	@Override
	protected void createGeneralSection(Composite parent) {
		super.createGeneralSection(parent);
		checkBoxComposite.setVisible(false);
		Control[] controls = generalComposite.getChildren();
		// Requires at least five children; index 4 is hidden on its own, while indices 5 to 8 stay
		// untouched.
		controls[4].setVisible(false);
		for (int i = 9; i < controls.length; ++i) {
			Control control = controls[i];
			control.setVisible(false);
		}
	}

	public TailoringTaskDescriptorGeneralSection() {
		super();
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		if (editable && getEditor().getSuppression().isItselfSuppressed(el))
			editable = false;
		return el;
	}
}
