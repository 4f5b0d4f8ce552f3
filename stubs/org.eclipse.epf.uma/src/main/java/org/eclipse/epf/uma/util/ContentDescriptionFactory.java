/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.uma.*;

/**
 * Creates the content description (presentation) of a describable element, of the description
 * type that suits the element's type.
 */
public final class ContentDescriptionFactory {

	private ContentDescriptionFactory() {
	}

	/**
	 * The content description type of elements of the given type: ContentDescription or one of its
	 * subclasses; null for types that have no description.
	 */
	public static EClass getContentDescriptionType(EClass type) {
		UmaPackage p = UmaPackage.eINSTANCE;
		if (!p.getDescribableElement().isSuperTypeOf(type)) {
			return null;
		}
		if (p.getArtifact().isSuperTypeOf(type)) {
			return p.getArtifactDescription();
		}
		if (p.getDeliverable().isSuperTypeOf(type)) {
			return p.getDeliverableDescription();
		}
		if (p.getWorkProduct().isSuperTypeOf(type)) {
			return p.getWorkProductDescription();
		}
		if (p.getRole().isSuperTypeOf(type)) {
			return p.getRoleDescription();
		}
		if (p.getTask().isSuperTypeOf(type)) {
			return p.getTaskDescription();
		}
		if (p.getPractice().isSuperTypeOf(type)) {
			return p.getPracticeDescription();
		}
		if (p.getGuidance().isSuperTypeOf(type)) {
			return p.getGuidanceDescription();
		}
		if (p.getDeliveryProcess().isSuperTypeOf(type)) {
			return p.getDeliveryProcessDescription();
		}
		if (p.getProcess().isSuperTypeOf(type)) {
			return p.getProcessDescription();
		}
		if (p.getActivity().isSuperTypeOf(type)) {
			return p.getActivityDescription();
		}
		if (p.getDescriptor().isSuperTypeOf(type)) {
			return p.getDescriptorDescription();
		}
		if (p.getBreakdownElement().isSuperTypeOf(type)) {
			return p.getBreakdownElementDescription();
		}
		return p.getContentDescription();
	}

	/**
	 * A new, empty content description for the element, its GUID derived from the element's.
	 */
	public static ContentDescription createContentDescription(DescribableElement e) {
		EClass type = getContentDescriptionType(e.eClass());
		ContentDescription desc = (ContentDescription) UmaFactory.eINSTANCE.create(type);
		if (e.getGuid() != null) {
			desc.setGuid(UmaUtil.generateGUID(e.getGuid()));
		}
		return desc;
	}

	/**
	 * Whether the element has a content description already (asking for it with getPresentation
	 * creates one).
	 */
	public static boolean hasPresentation(MethodElement e) {
		if (!(e instanceof DescribableElement)) {
			return false;
		}
		Object desc = e.eGet(UmaPackage.Literals.DESCRIBABLE_ELEMENT__PRESENTATION, false);
		return desc != null;
	}
}
