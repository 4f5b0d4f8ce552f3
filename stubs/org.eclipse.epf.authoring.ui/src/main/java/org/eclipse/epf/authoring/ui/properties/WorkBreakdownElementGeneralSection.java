/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.swt.widgets.Composite;

/**
 * The general properties of a work breakdown element: also whether it is ongoing, repeatable or
 * event driven.
 */
public class WorkBreakdownElementGeneralSection extends BreakdownElementGeneralSection {

	protected void createGeneralSection(Composite parent) {
		super.createGeneralSection(parent);
		UmaPackage up = UmaPackage.eINSTANCE;
		addCheckBox("Ongoing", up.getWorkBreakdownElement_IsOngoing()); //$NON-NLS-1$
		addCheckBox("Repeatable", up.getWorkBreakdownElement_IsRepeatable()); //$NON-NLS-1$
		addCheckBox("Event driven", up.getWorkBreakdownElement_IsEventDriven()); //$NON-NLS-1$
	}
}
