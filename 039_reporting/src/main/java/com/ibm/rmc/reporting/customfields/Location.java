/*
 * Adds a location column to every method element, holding the text that TngUtil.getLabelWithPath
 * builds for it, as a plain single-valued attribute.
 */
package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Custom field "location" definition. It is an ECore feature. This feature
 * present the full location of a method element.
 * 
 *
 */
public class Location extends AbstractCustomField {
    public String getName() {
        return "location"; //$NON-NLS-1$
    }

    public EClass getOwningEClass() {
        return UmaPackage.Literals.METHOD_ELEMENT;
    }

    public String getValue(EObject eobj) {
        // No null or type check is made here, so whatever TngUtil returns for the object is passed
        // on unchanged as the column value.
        return TngUtil.getLabelWithPath(eobj);
    }

    public void setMethodConfiguration(MethodConfiguration config) {
        // Do nothing
    }

    /**
     * Reported as an attribute, unlike Container, whose value is a GUID and which answers true.
     */
    public boolean isReference() {
        return false;
    }

    public boolean isMany() {
        return false;
    }

    @Override
    protected FeatureDescription createFeatureDescription() {
        return new FeatureDescription(getName(),
                ReportingResources.custom_field_location_display_name,
                ReportingResources.custom_field_location_desc);
    }
}
