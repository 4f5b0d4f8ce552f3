/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.swt.widgets.Composite;

/**
 * The general properties of a work product descriptor: also its entry and exit states.
 */
public class WorkProductDescriptorGeneralSection extends BreakdownElementGeneralSection {

	protected void createGeneralSection(Composite parent) {
		super.createGeneralSection(parent);
		UmaPackage up = UmaPackage.eINSTANCE;
		addText("Entry state:", up.getWorkProductDescriptor_ActivityEntryState()); //$NON-NLS-1$
		addText("Exit state:", up.getWorkProductDescriptor_ActivityExitState()); //$NON-NLS-1$
	}
}
