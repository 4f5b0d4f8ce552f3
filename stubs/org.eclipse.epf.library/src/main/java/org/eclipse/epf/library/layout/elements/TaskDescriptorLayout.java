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
 * The layout of a task descriptor (extra features: the task's guidance, tool mentors and steps).
 */
public class TaskDescriptorLayout extends DescriptorLayout {

	public static final List<EStructuralFeature> extraFeaturesFromTask;

	static {
		List<EStructuralFeature> list = new ArrayList<EStructuralFeature>(extraFeaturesFromContentElement);
		list.add(UmaPackage.eINSTANCE.getTask_ToolMentors());
		list.add(UmaPackage.eINSTANCE.getTask_Steps());
		extraFeaturesFromTask = Collections.unmodifiableList(list);
	}

	public TaskDescriptorLayout() {
	}

	@Override
	protected List<EStructuralFeature> getExtraFeatures() {
		return extraFeaturesFromTask;
	}
}
