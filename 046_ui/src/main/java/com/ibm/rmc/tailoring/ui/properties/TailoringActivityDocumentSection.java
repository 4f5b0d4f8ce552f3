/*
 * Property section for an activity's documentation that turns off editing whenever the activity
 * shown is itself suppressed in the editor's suppression state.
 */
package com.ibm.rmc.tailoring.ui.properties;

import org.eclipse.epf.authoring.ui.properties.ActivityDocumentSection;
import org.eclipse.epf.uma.BreakdownElement;

public class TailoringActivityDocumentSection extends
		ActivityDocumentSection {

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		if (editable && getEditor().getSuppression().isItselfSuppressed(el))
			editable = false;
		return el;
	}
}
