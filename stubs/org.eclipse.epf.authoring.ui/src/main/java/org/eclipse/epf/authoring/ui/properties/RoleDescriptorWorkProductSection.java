/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The work products a role descriptor is responsible for and modifies.
 */
public class RoleDescriptorWorkProductSection extends RelationSection {

	protected EReference[] getReferences() {
		UmaPackage up = UmaPackage.eINSTANCE;
		return new EReference[] { up.getRoleDescriptor_ResponsibleFor(), up.getRoleDescriptor_Modifies() };
	}
}
