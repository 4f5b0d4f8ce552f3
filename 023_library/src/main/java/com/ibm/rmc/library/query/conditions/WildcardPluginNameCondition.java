/*
 * Matches objects whose containing method plugin has a name accepted by ComposedStringMatcher,
 * which parses the pattern string once in the constructor. Objects without a plugin never match.
 */
package com.ibm.rmc.library.query.conditions;

import com.ibm.rmc.common.utils.ComposedStringMatcher;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

public class WildcardPluginNameCondition extends EObjectCondition {

	private ComposedStringMatcher matcher;

	public WildcardPluginNameCondition(String patterns) {
		matcher = new ComposedStringMatcher(patterns);
	}

	public boolean isSatisfied(EObject object) {
		MethodPlugin plugin = UmaUtil.getMethodPlugin(object);
		if (plugin != null) {
			return matcher.match(plugin.getName());
		}
		return false;
	}
}
