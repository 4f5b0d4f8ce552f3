/*
 * Reports the EClass name of an element's EMF container as a plain, single-valued attribute column
 * named containerType.
 */
package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Custom field "containerType" definition. It is an ECore feature.
 * 
 *
 */
public class ContainerType extends AbstractCustomField {
	public String getName() {
		return "containerType"; //$NON-NLS-1$
	}

	public EClass getOwningEClass() {
		return UmaPackage.Literals.METHOD_ELEMENT;
	}

	public String getValue(EObject eobj) {
		String result = null;
		try {
			// A null eobj, or a root object with no container, throws NullPointerException in this
			// chain. The exception is caught, so the column value stays null. A task held in a
			// ContentPackage, for example, gives "ContentPackage".
			result = eobj.eContainer().eClass().getName();
		} catch (NullPointerException npe) {
			// unable to resolve eclass name. Do nothing.
		}
		return result;
	}

	public void setMethodConfiguration(MethodConfiguration config) {
		// Do nothing
	}

	public boolean isReference() {
		return false;
	}

	public boolean isMany() {
		return false;
	}

	@Override
	protected FeatureDescription createFeatureDescription() {
		return new FeatureDescription(getName(),
				ReportingResources.custom_field_container_type_display_name,
				ReportingResources.custom_field_container_type_desc);
	}
}
