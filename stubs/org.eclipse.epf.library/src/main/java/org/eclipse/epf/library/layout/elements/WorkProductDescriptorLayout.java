/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The layout of a work product descriptor (extra features: the work product's guidance, reports,
 * templates and tool mentors).
 */
public class WorkProductDescriptorLayout extends DescriptorLayout {

	public static final List<EStructuralFeature> extraFeaturesFromWorkProduct;

	static {
		List<EStructuralFeature> list = new ArrayList<EStructuralFeature>(extraFeaturesFromContentElement);
		list.add(UmaPackage.eINSTANCE.getWorkProduct_Reports());
		list.add(UmaPackage.eINSTANCE.getWorkProduct_Templates());
		list.add(UmaPackage.eINSTANCE.getWorkProduct_ToolMentors());
		extraFeaturesFromWorkProduct = Collections.unmodifiableList(list);
	}

	public WorkProductDescriptorLayout() {
	}

	@Override
	protected List<EStructuralFeature> getExtraFeatures() {
		return extraFeaturesFromWorkProduct;
	}
}
