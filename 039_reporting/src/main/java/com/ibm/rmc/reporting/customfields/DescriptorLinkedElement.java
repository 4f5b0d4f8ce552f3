/*
 * Adds a linkedElement reference column to descriptors. It holds the GUID of the method element
 * that ProcessUtil.getAssociatedElement returns for the descriptor.
 */
package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;

public class DescriptorLinkedElement extends AbstractCustomField {

	public DescriptorLinkedElement() {
	}

	@Override
	public String getName() {
		return "linkedElement"; //$NON-NLS-1$
	}

	@Override
	public EClass getOwningEClass() {
		return UmaPackage.Literals.DESCRIPTOR;
	}

	@Override
	public String getValue(EObject eobj) {
		// Unlike Container and HasAD, which return null when there is no value, this method starts
		// from an empty string. So a non-descriptor, or a descriptor with no associated element,
		// gives "" instead of null.
		String value = ""; //$NON-NLS-1$
		// If the given eobject is a descriptor, return the linked element guid
		if (eobj instanceof Descriptor) {
			MethodElement linkedElement = ProcessUtil.getAssociatedElement(
					(Descriptor) eobj);
			if (linkedElement != null) {
				value = linkedElement.getGuid();
			}
		}
		return value;
	}

	/**
	 * The configuration is ignored, so the associated-element lookup is the same under whatever
	 * configuration the report runs.
	 */
	@Override
	public void setMethodConfiguration(MethodConfiguration config) {
		// no need to set method configuration here.

	}

	@Override
	public boolean isReference() {
		return true;
	}

	@Override
	public boolean isMany() {
		return false;
	}

	@Override
	protected FeatureDescription createFeatureDescription() {
		return new FeatureDescription(
				getName(),
				ReportingResources.custom_field_linked_element_display_name,
				ReportingResources.custom_field_linked_element_desc);
	}

}
