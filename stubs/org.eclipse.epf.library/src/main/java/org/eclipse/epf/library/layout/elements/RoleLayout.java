/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.util.AssociationHelper;

/**
 * The layout of a role: its references, and the tasks it performs ("performs",
 * "additionallyPerforms") and its role sets.
 */
public class RoleLayout extends AbstractElementLayout {

	public RoleLayout() {
	}

	@Override
	protected void loadReferences(XmlElement xml) {
		super.loadReferences(xml);
		addReferences(AssociationHelper.Role_Primary_Tasks, xml, "referenceList", "performs", //$NON-NLS-1$ //$NON-NLS-2$
				featureValues.containsKey("performs") ? featureValues.get("performs") //$NON-NLS-1$ //$NON-NLS-2$
						: ConfigurationHelper.calc0nFeatureValue(element, AssociationHelper.Role_Primary_Tasks, getRealizer()), false);
		addReferences(AssociationHelper.Role_Secondary_Tasks, xml, "referenceList", "additionallyPerforms", //$NON-NLS-1$ //$NON-NLS-2$
				featureValues.containsKey("additionallyPerforms") ? featureValues.get("additionallyPerforms") //$NON-NLS-1$ //$NON-NLS-2$
						: ConfigurationHelper.calc0nFeatureValue(element, AssociationHelper.Role_Secondary_Tasks, getRealizer()), false);
		loadFeature(AssociationHelper.Role_RoleSets, xml, false);
	}

	public Role getRole() {
		return (Role) element;
	}
}
