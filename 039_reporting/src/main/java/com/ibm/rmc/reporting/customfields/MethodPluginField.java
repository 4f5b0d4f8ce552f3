package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.oda.util.FeatureDescription;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Custom field "methodPlugin" definition. It is an ECore feature. This field
 * expose the method plugin guid of the method element.
 * 
 *
 */
public class MethodPluginField extends AbstractCustomField {

	public MethodPluginField() {
	}

	public String getName() {
		return "methodPlugin"; //$NON-NLS-1$
	}

	public EClass getOwningEClass() {
		return UmaPackage.Literals.METHOD_ELEMENT;
	}

	/**
	 * Returns the GUID of the method plugin that UmaUtil finds for the element, or null when none
	 * is found.
	 */
	public String getValue(EObject eobj) {
		String result = null;
		MethodPlugin plugin = UmaUtil.getMethodPlugin(eobj);
		// get the method plugin guid
		if (plugin != null) {
			result = plugin.getGuid();
		}
		return result;
	}

	/**
	 * The plugin lookup does not use any configuration.
	 */
	public void setMethodConfiguration(MethodConfiguration config) {
		// Nothing to do
	}

	/**
	 * Marked as a reference because the value is the plugin's GUID.
	 */
	public boolean isReference() {
		return true;
	}

	/**
	 * An element yields at most one plugin GUID.
	 */
	public boolean isMany() {
		return false;
	}

	@Override
	protected FeatureDescription createFeatureDescription() {
		return new FeatureDescription(getName(),
				ReportingResources.custom_field_method_plugin_display_name,
				ReportingResources.custom_field_method_plugin_desc);
	}

}
