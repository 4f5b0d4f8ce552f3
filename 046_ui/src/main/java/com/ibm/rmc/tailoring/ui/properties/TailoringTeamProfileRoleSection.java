/*
 * Role section for a team profile that labels its entries using the tailoring adapter factory and
 * becomes read-only when the team profile is itself suppressed.
 */
package com.ibm.rmc.tailoring.ui.properties;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.properties.TeamProfileRoleSection;
import org.eclipse.epf.uma.BreakdownElement;

public class TailoringTeamProfileRoleSection extends TeamProfileRoleSection {

	public TailoringTeamProfileRoleSection() {
		super();
	}

	@Override
	protected void init() {
		super.init();
		// Set after super.init so this provider replaces any provider the superclass assigned.
		labelProvider = new AdapterFactoryLabelProvider(TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory());
	}

	@Override
	public BreakdownElement getElement() {
		org.eclipse.epf.uma.BreakdownElement el = super.getElement();
		if (editable && getEditor().getSuppression().isItselfSuppressed(el))
			editable = false;
		return el;
	}
}
