/*
 * Matches model objects whose containing method plugin has the given GUID; objects that have no
 * plugin never match.
 */
package com.ibm.rmc.library.query.conditions;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

public class PluginCondition extends EObjectCondition {

	private String pluginGUID;

	public PluginCondition(String pluginGUID) {
		this.pluginGUID = pluginGUID;
	}
	 
	public boolean isSatisfied(EObject object) {
		MethodPlugin plugin = UmaUtil.getMethodPlugin(object);
		// Exact, case-sensitive comparison against the stored GUID.
		return plugin != null ? plugin.getGuid().equals(pluginGUID) : false;
	}
	 

}
