/*
 * Documentation section for breakdown elements, built on the milestone section's form, that
 * becomes read-only when the element is itself suppressed and never turns editing back on.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.MilestoneDocumentSection;
import org.eclipse.epf.uma.BreakdownElement;

public class TailoringBreakdownElementDocumentSection extends MilestoneDocumentSection {

	public TailoringBreakdownElementDocumentSection() {
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		if ( editable && getEditor().getSuppression().isItselfSuppressed(el))
			editable = false;
		return el;
	}
}
