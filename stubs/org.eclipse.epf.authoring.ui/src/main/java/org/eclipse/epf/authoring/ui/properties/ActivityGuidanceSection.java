/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The guidance of an activity.
 */
public class ActivityGuidanceSection extends RelationSection {

	protected EReference[] getReferences() {
		UmaPackage up = UmaPackage.eINSTANCE;
		return new EReference[] { up.getActivity_Guidelines(), up.getActivity_Checklists(), up.getActivity_Concepts(), up.getActivity_Examples(), up.getActivity_SupportingMaterials(), up.getActivity_ReusableAssets(), up.getActivity_Roadmaps() };
	}
}
