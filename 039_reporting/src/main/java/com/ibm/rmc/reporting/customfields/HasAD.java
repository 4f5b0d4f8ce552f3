/*
 * Reports, for each activity, whether GraphicalDataManager finds a diagram for it, as a
 * single-valued attribute column named hasAD holding "true" or "false".
 */
package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.diagram.model.util.GraphicalDataManager;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Custom field "hasAD" definition. It is an ECore feature.
 * 
 */
public class HasAD extends AbstractCustomField {

	public HasAD() {
	}

	public String getName() {
		return "hasAD"; //$NON-NLS-1$
	}

	public EClass getOwningEClass() {
		return UmaPackage.Literals.ACTIVITY;
	}

	public String getValue(EObject eobj) {
		String result = null;
		if (eobj instanceof Activity) {
			// String.valueOf turns the null test into "true" or "false". Any object that is not an
			// Activity gets null rather than "false", so it reads as having no value.
			result = String.valueOf(GraphicalDataManager.getInstance()
					.getUMADiagram((Activity) eobj, 0, false) != null);
		}
		return result;
	}

	/**
	 * The configuration plays no part in the diagram lookup.
	 */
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
				ReportingResources.custom_field_hasAD_display_name,
				ReportingResources.custom_field_hasAD_desc);
	}
}
