/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.util.AssociationHelper;

/**
 * The layout of a work product: its references, the roles responsible for it, the tasks it is
 * input and output of, its domains and types.
 */
public class WorkProductLayout extends AbstractElementLayout {

	public WorkProductLayout() {
	}

	@Override
	protected void loadReferences(XmlElement xml) {
		super.loadReferences(xml);
		loadFeature(AssociationHelper.WorkProduct_ResponsibleRoles, xml, false);
		loadFeature(AssociationHelper.WorkProduct_MandatoryInputTo_Tasks, xml, false);
		loadFeature(AssociationHelper.WorkProduct_OptionalInputTo_Tasks, xml, false);
		loadFeature(AssociationHelper.WorkProduct_OutputFrom_Tasks, xml, false);
		loadFeature(AssociationHelper.WorkProduct_Domains, xml, false);
		loadFeature(AssociationHelper.WorkProduct_WorkProductTypes, xml, false);
	}
}
