/*
 * General property section for an activity that hides part of the inherited form and makes the
 * section read-only when the activity itself is suppressed.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.ActivityGeneralSection;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TailoringActivityGeneralSection extends
		ActivityGeneralSection {
	
	@Override
	protected void createGeneralSection(Composite parent) {
		super.createGeneralSection(parent);
		checkBoxComposite.setVisible(false);
		Control[] controls = generalComposite.getChildren();
		// Hides children from index 14 on: with 20 children, indices 14 to 19 are hidden; with 14
		// or fewer, none are.
		for (int i = 14; i < controls.length; ++i) {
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
