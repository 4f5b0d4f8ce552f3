package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * Design of the custom field feature supported by this ODA reporting plugin.
 */
public interface ICustomField {
	/**
	 * Sets the method configuration used by this field.
	 * 
	 * @param mc
	 */
	public void setMethodConfiguration(MethodConfiguration mc);
	/**
	 * The EClass that owns this custom field.
	 * 
	 * @return owning EClass
	 */
	public EClass getOwningEClass();

	/**
	 * Name of the custom field.
	 * 
	 * @return name
	 */
	public String getName();

	/**
	 * Get a string value of the eobject
	 * 
	 * @param eobj
	 * @return the value as a string
	 */
	public String getValue(EObject eobj);

	/**
	 * Return true if the field is ecore reference, otherwise return false.
	 * 
	 * @return true if yes, otherwise return false.
	 */
	public boolean isReference();

	/**
	 * Return true if the cardinality of this feature is many.
	 * 
	 * @return true or false
	 */
	public boolean isMany();

	/**
	 * Returns the feature description used as result set metadata. If null,
	 * no metadata will be added.
	 * 
	 * @return a feature descriptor or null.
	 */
	FeatureDescription getFeatureDescription();
}
