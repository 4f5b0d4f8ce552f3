/*
 * Reads and writes one boolean property, keyed by Me_jazzEnactment, on method elements through
 * PropUtil. The getter uses the shared PropUtil instance; the setter gets a PropUtil for the given
 * action manager, so the change is made through that manager.
 */
package com.ibm.rmc.library;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Role;

public class RmcElementPropUtil {

	public static final String ELEMENT_Original = "rmc_element_original";  //$NON-NLS-1$
	
	public static final String PLUGIN_CreatedFromConfig = "rmc_plugin_createdFromConfig";  //$NON-NLS-1$
	
	public static final String Me_jazzEnactment = "me_jazzEnactment";

	public static boolean isJazzEnactment(MethodElement element) {
		PropUtil propUtil = PropUtil.getPropUtil();
		Boolean value = propUtil.getBooleanValue(element,
				Me_jazzEnactment);
		// A Role with no stored value counts as true. Any other element with no value counts as
		// false, and a stored value is returned as is.
		if (element instanceof Role && value == null) {
			return true;
		}
		return null == value ? false : value;
	}

	public static void setJazzEnactment(MethodElement element,
			boolean jazzEnactment,IActionManager actionManager) {
		PropUtil propUtil = PropUtil.getPropUtil(actionManager);
		propUtil.setBooleanValue(element, Me_jazzEnactment,
				jazzEnactment);
	}
	
	
}
