/*
 * Adds a type column to every method element, holding the simple name of its EClass as a plain
 * single-valued attribute.
 */
package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Custom field "type" definition. It is an ECore feature.
 * 
 *
 */
public class MethodElementType extends AbstractCustomField {
	public String getName() {
		return "type"; //$NON-NLS-1$
	}

	public EClass getOwningEClass() {
		return UmaPackage.Literals.METHOD_ELEMENT;
	}

	public String getValue(EObject eobj) {
		// Returns the unqualified class name, for example "Task" for a task. The argument must not
		// be null, since there is no guard and a null argument throws NullPointerException.
		return eobj.eClass().getName();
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
				ReportingResources.custom_field_type_display_name,
				ReportingResources.custom_field_type_desc);
	}
}
