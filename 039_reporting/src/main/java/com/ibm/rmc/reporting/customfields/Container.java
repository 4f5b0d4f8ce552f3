/*
 * Exposes the GUID of an element's EMF container as a single-valued reference column named
 * container, offered for every method element.
 */
package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Custom field "container" definition. It is an ECore feature.
 * 
 *
 */
public class Container extends AbstractCustomField {
	public String getName() {
		return "container"; //$NON-NLS-1$
	}

	public EClass getOwningEClass() {
		return UmaPackage.Literals.METHOD_ELEMENT;
	}

	public String getValue(EObject eobj) {
		String result = null;
		// The argument must not be null, since it is dereferenced here. The instanceof test also
		// rejects a null container, so a root object, or a container that is not a MethodElement,
		// yields null rather than an empty string.
		EObject container = eobj.eContainer();
		if (container instanceof MethodElement) {
			result = ((MethodElement) container).getGuid();
		}
		return result;
	}

	public void setMethodConfiguration(MethodConfiguration config) {
		// Do nothing
	}

	public boolean isReference() {
		return true;
	}

	public boolean isMany() {
		return false;
	}

	@Override
	protected FeatureDescription createFeatureDescription() {
		return new FeatureDescription(getName(),
				ReportingResources.custom_field_container_display_name,
				ReportingResources.custom_field_container_desc);
	}
}
